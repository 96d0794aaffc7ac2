/*
 * Static helpers for APK archives and installed packages on Android. getApkInfo reads an archive
 * through the hidden PackageParser class by reflection. newPackageParser and parseApkPackage
 * choose the constructor and the parsePackage overload by SDK level. getApkInfo then builds a
 * separate AssetManager and Resources over the archive to read its label and icon. installApk and
 * uninstallApk hand the work to the system through intents, and getSignatureMd5 hashes an
 * installed package's signature with md5Hex, formatted by bytesToHex and appendHexPair.
 */
package com.module.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.module.base.phoneinfo.PhoneInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件打开操作类
 */
public class FileOpener {

	/**
	 * 获取apk文件信息
	 * 
	 *		info.put("label","应用程序名");
	 *		info.put("icon", Drawable对象);
	 *		info.put("package","应用程序包名");
	 *		info.put("path","应用程序的apk路径");
	 *		info.put("version","应用信息的版本号");
	 * @param context
	 * @param path
	 * @return
	 */
	public static Map<String, Object> getApkInfo(Context context, String path) {
		// Callers get either null or a map with "path", "package" and "label" (label may map to
		// null); "icon" and "version" appear only when they are found.
		Map<String, Object> apkInfo = new HashMap<String, Object>();
		apkInfo.put("path", path);
		try{
			Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Object mPkgParser = newPackageParser(pkgParserCls);

			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			mDisplayMetrics.setToDefaults();
			final Object mpkgParserPkg = parseApkPackage(context, pkgParserCls, mPkgParser, path);
			// 应用程序信息包, 这个公开的, 不过有些函数, 变量没公开
			Field appInfoFld = mpkgParserPkg.getClass().getDeclaredField("applicationInfo");
			final ApplicationInfo info = (ApplicationInfo) appInfoFld.get(mpkgParserPkg);

			apkInfo.put("package",info.packageName);
			//得到应用程序的资源文件
			Class assetCls = Class.forName("android.content.res.AssetManager");
			//重新实例化一个assetCls,不影响原来的AssetManager
			Object assetMag = assetCls.getConstructor((Class[])null).newInstance((Object[])null);
			//资源管理器添加已存在的apk的资源。
			Method assetMethod = assetCls.getDeclaredMethod("addAssetPath", String.class);
			// Once the archive path is added, IDs such as labelRes and icon from the parsed
			// applicationInfo resolve against the archive's own resources.
			assetMethod.invoke(assetMag, path);

			Class resCls = Resources.class;
			Resources res = context.getResources();
			// The constructor is looked up by the runtime classes of the host's display metrics
			// and configuration, so the new Resources picks text and drawable densities as the
			// current device would.
			Constructor resCt = resCls.getConstructor(assetMag.getClass(),res.getDisplayMetrics().getClass(),res.getConfiguration().getClass());
			Resources mRes = (Resources) resCt.newInstance(assetMag,res.getDisplayMetrics(),res.getConfiguration());

			// A zero labelRes means no label resource; the key is still stored, with a null value.
			apkInfo.put("label", (info.labelRes != 0) ? mRes.getText(info.labelRes).toString() : null);

			// A zero icon ID leaves the "icon" key out instead of storing null.
			if (info.icon != 0) {
				apkInfo.put("icon", mRes.getDrawable(info.icon));
			}

			// The version name comes from the public PackageManager API, not the reflected
			// package; a null result just leaves "version" out.
			PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES);
			if(packageArchiveInfo != null){
				apkInfo.put("version", packageArchiveInfo.versionName);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any reflective or resource failure lands here and discards the values already put,
			// so a partial map is never returned.
			apkInfo = null;
		}

		return apkInfo;
	}

	/**
	 * 通过反射创建PackageParser实例
	 *
	 * @param pkgParserCls
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	private static Object newPackageParser(Class pkgParserCls) throws InstantiationException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// LOLLIPOP and later use the no-argument constructor; earlier levels need the String
		// constructor, which gets an empty string here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return pkgParserCls.getConstructor().newInstance();
		} else {
			return pkgParserCls.getConstructor(String.class).newInstance("");
		}
	}

	/**
	 * 通过反射调用PackageParser.parsePackage解析apk文件
	 *
	 * @param mContext
	 * @param pkgParserCls
	 * @param mPkgParser
	 * @param uriString
	 * @return
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	private static Object parseApkPackage(Context mContext, Class pkgParserCls, Object mPkgParser,  String uriString) throws
			IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Object mpkgParserPkg = null;
		// The overload must match the SDK branch taken in newPackageParser: (File, int) from
		// LOLLIPOP on, otherwise (File, String, DisplayMetrics, int) with a null String and the
		// context's display metrics. Both pass flags 4.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//通过反射获取PackageParser.parsePackage方法
			Method pkgParser_parsePackageMtd = pkgParserCls.getMethod("parsePackage", File.class, int.class);
			//执行pkgParser_parsePackageMtd方法返回一个pkg对象
			mpkgParserPkg = pkgParser_parsePackageMtd.invoke(mPkgParser,new File(uriString), 4);
		} else {
			Method pkgParser_parsePackageMtd = pkgParserCls.getMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
			mpkgParserPkg = pkgParser_parsePackageMtd.invoke(mPkgParser,new File(uriString), null, mContext.getResources().getDisplayMetrics(), 4);
		}
		return mpkgParserPkg;
	}

	/*************************安装或卸载apk*******************************/
	/**
	 * 安装一个apk
	 * @param filePath
	 */
	public static void installApk(Context context,String filePath){
		// The archive goes out as a file Uri with the package-archive MIME type, so the system
		// installer handles the view request.
		Intent installApk = new Intent(Intent.ACTION_VIEW);
		installApk.setDataAndType(Uri.fromFile(new File(filePath)) ,"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
		installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installApk);
	}

	/**
	 * Opens a file in the first app that views its type (the installer for an APK).
	 */
	public static void openFile(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), getMimeType(filePath));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The first app that can view this file's type, or null when there is none.
	 */
	public static ResolveInfo resolveFileViewer(Context context, String filePath) {
		return PhoneInfo.resolveFileViewer(context, getMimeType(filePath));
	}

	private static String getMimeType(String filePath) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString()));
		return type != null ? type : "*/*";
	}

	/**
	 * 卸载某个包
	 * @param context
	 * @param packageName
	 */
	public static  void uninstallApk(Context context,String packageName){
		Uri packageUri = Uri.parse("package:"+packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE,packageUri);
		if(intent!=null){
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 判断应用是否已经安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false; 
		PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
		try {
			// An unknown package makes getPackageInfo throw NameNotFoundException, which is caught
			// so the method returns false.
			packageInfo = pm.getPackageInfo(packageName, 0);
			if(packageInfo != null){
				installed = true; 
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return installed;
    }

	/**
	 * Lowercase digit table indexed by a 4-bit value from 0 to 15 in appendHexPair.
	 */
	private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Returns the archive's package name, or null when any step fails, since every exception is
	 * swallowed. It always uses the String constructor, given the path, and the four-argument
	 * parsePackage with default display metrics and flags 0, whatever the SDK level.
	 */
	public static String getApkPackageName(Context context,String apkPath){
		String packageName = null;
		try{
			Class pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Object mPkgParser = newPackageParser(pkgParserCls);
			Object mpkgParserPkg = parseApkPackage(context, pkgParserCls, mPkgParser, apkPath);
			Field appInfoFld = mpkgParserPkg.getClass().getDeclaredField("applicationInfo");
			final ApplicationInfo info = (ApplicationInfo) appInfoFld.get(mpkgParserPkg);
			packageName = info.packageName;
		}catch(Exception e){
		}
		return packageName;
	}
	
	/**
	 * Get signature of application
	 * @param context
	 * @param packageName
	 * @return MD5 Signature
	 */
	public static String getSignatureMd5(Context context, String packageName) {

		String md5 = null;
		try {
			PackageInfo info;
			// Callers that share the same context run this lookup one at a time.
			synchronized (context) {
				PackageManager pm = context.getPackageManager();
				info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			}

			byte[] signature = null;
			// The first signature with a non-null byte array is hashed; an empty signatures array
			// leaves signature null, so null is returned.
			int length=info.signatures.length;
			for(int i=0; i<length;i++){

				signature = info.signatures[i].toByteArray();
				if (signature != null) {
					break;
				}
			}

			if(signature!=null){
				md5 = md5Hex(signature);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return md5;
	}
	
	private static String md5Hex(byte[] data) {

		MessageDigest digest;
		String md5 = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			
			byte tmp [] = digest.digest();
			// MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
			md5 = bytesToHex(tmp, 0, tmp.length);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	private static String bytesToHex(byte[] array, int start, int length) {
		// Each byte becomes two characters, hence capacity 2 * length; start through start +
		// length - 1 must lie inside the array.
		StringBuffer result = new StringBuffer(2 * length);
		int end = start + length;
		for (int i = start; i < end; i++) {
			appendHexPair(array[i], result);
		}
		return result.toString();
	}

	private static void appendHexPair(byte b, StringBuffer result) {
		// Masking with 0xF0 before the shift keeps the index in 0 to 15 even for negative bytes:
		// -1 (0xFF) gives "ff", 0x3A gives "3a".
		char c0 = HEX_DIGITS[(b & 0xF0) >> 4];
		char c1 = HEX_DIGITS[b & 0x0F];
		result.append(c0);
		result.append(c1);
	}

}

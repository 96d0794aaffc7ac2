/*
 * Decides whether a splash image should be shown and keeps that image cached on local storage. The
 * start time, end time and image name come from a feature file read through FeatureEngine.
 * SplashSettings, registered on a ListenerRegistry, holds the show flag and image name that the
 * runnables share. getSplashView refreshes the flag in the background through shouldShowSplash.
 * When the image is missing, it also starts a background startUpdate, which downloads the image to
 * a temp file that SplashDownloadListener then renames. setListener or execute must run first so
 * that splashInfo exists.
 */
package com.module.function.splash;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.splash.storage.SplashSettings;
import project.rising.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashManager extends ModuleService {
	/**
	 * featureId, productName and featureUrlTemplate are static, so each new instance overwrites
	 * the values that every other instance sees.
	 */
	private static int featureId = 10001;
	private Context context;
	private static String productName = "antivirus";
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static String featureUrlTemplate = "http://download.vendor.example/rs2011/mobile/android/%s/feature/";
	public String picDir;
	/**
	 * Downloads land here first, and SplashDownloadListener renames the file once it is complete.
	 */
	public String tempFilePath;//= picDir+"splash.tmp";
	private String featureFilePath;

	SplashSettings splashInfo;

	/**
	 * Splash feature service.
	 *
	 * @param mcontext
	 *            context
	 * @param initfeatureId
	 *            splash feature id, used to read the splash feature items
	 * @param product
	 *            product name, used in the feature URL
	 */
	public SplashManager(Context mcontext, int initfeatureId, String product) {
		super(mcontext);
		context = mcontext;
		// Feature id used to read the splash feature items
		featureId = initfeatureId;
		if(!TextUtils.isEmpty(product)) {
			productName = product;
		}

		// picDir is not yet assigned at this point, so the paths are always computed here.
		if(TextUtils.isEmpty(picDir)){
			initPaths();
		}

		// Puts the product name in place of %s. Once formatted, the template holds no %s, so later
		// instances leave it unchanged.
		featureUrlTemplate = String.format(featureUrlTemplate, productName);
	}

	private void initPaths() {
		// startUpdate calls this again, and execute may too, so the paths follow the current
		// storage state.
		featureFilePath = context.getFilesDir() + File.separator + "feature/RS10.dat";
		String sdcardpath = "";
		// External storage is used when it is mounted, otherwise the app cache directory. The
		// package name and "splash/" are appended in both cases, so picDir ends with a separator.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			sdcardpath += context.getCacheDir();
		}
		picDir = sdcardpath + "/" + context.getPackageName() + "/splash/";
		File picFolder = new File(picDir);
		if(!picFolder.exists()){
			picFolder.mkdirs();
		}
		tempFilePath = picDir + "splash.tmp";
	}

	@Override
	public void setListener(ListenerRegistry listeners) {
		try {
			// If construction fails, the error is only printed and splashInfo stays null.
			splashInfo = new SplashSettings(listeners);
			listeners.addListener(splashInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost serviceHost) {
	}

	public void startUpdate(String serverURL) {
		// A null or empty base URL ends the update before any file is read.
		if (serverURL == null || "".equals(serverURL)) {
			return;
		}
		initPaths();
		if (!new File(featureFilePath).exists()) {
			return;
		}

		// Options are loaded, read and released together. The three keys supply the start time,
		// end time and image file name that the checks below use.
		FeatureEngine.initOptions(featureFilePath);
		String spstString = FeatureEngine.getStringValue(featureId, "spst");
		String spedString = FeatureEngine.getStringValue(featureId, "sped");
		String spimgString = FeatureEngine.getStringValue(featureId, "spimg");
		Logger.logError("", "===startUpdate releaseOptions "+featureFilePath+" "+spstString);
		FeatureEngine.releaseOptions();

		// Missing values become empty strings, which fail to parse and so end the update.
		if(spstString == null){
			spstString = "";
		}
		if(spedString == null){
			spedString = "";
		}
		Logger.logError("", "===spimgString "+spimgString);
		// Unparseable dates print a trace and stop the update, the same as an expired period.
		try {
			Date spst = dateFormat.parse(spstString);
			Date sped = dateFormat.parse(spedString);
			Date now = new Date();
			//check validity period
			if (now.after(sped)) {
				return;
			} else if (now.before(spst)) {
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}

		// The flag and name are stored before the name is validated, so an empty name still marks
		// the splash for showing.
		splashInfo.setShowUpdateSplash(true);
		splashInfo.setSplashImgFileName(spimgString);
		//check local picture existence
		if(spimgString == null ||  "".equals(spimgString)){
			return;
		}
		File picFolder = new File(picDir);
		if(!picFolder.exists()){
			return;
		}
		// Rejects names that resolve outside the splash folder, such as "../x.png".
		if(!isInsideDir(picFolder, spimgString)){
			return;
		}
		//In case pic file exists already, no need to download again
		boolean picExist = false;
		File[] picfiles = picFolder.listFiles();
		if(picfiles != null)
			for (int i = 0;i < picfiles.length; i++) {
				// This is the same case-insensitive rule the download listener uses when it prunes
				// the folder.
				if(picfiles[i].getName().toLowerCase().equals(spimgString.toLowerCase())){
					picExist = true;
					break;
				}
			}
		if(picExist){
			return;
		}

		// The image name is appended to the base URL, which ends in "feature/" after formatting.
		String picURLString = serverURL + spimgString;

		new HttpClientHelper().downloadToFile(HttpMethod.GET, picURLString, null, tempFilePath,
				new SplashDownloadListener(this, spimgString, picFolder));

	}

	@Override
	public void execute(Object... objects) {
		if(TextUtils.isEmpty(picDir)){
			initPaths();
		}
		if(splashInfo == null){
			// When several ListenerRegistry arguments are given, the last one is used.
			for (int i = 0; i < objects.length; i++) {
				if (objects[i] instanceof ListenerRegistry) {
					listener = (ListenerRegistry) objects[i];
				}
			}
			setListener(listener);
		}
	}

	@Override
	public String[] getPermissions() {
		String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE"};
		return permission;
	}

	/**
	 * Get splash view instance of this Application
	 * @return the splash view object, possibly null
	 */
	public View getSplashView() {
		View splashView = null;

		// Refreshes the show flag on a separate thread; the check below reads whatever value
		// splashInfo holds at that moment.
		new Thread(new SplashUpdateRunnable(this)).start();

		//Verify splash status
		if(splashInfo.getShowUpdateSplash()){
			RelativeLayout splashLayout = new RelativeLayout(context);
			//get pic
			String picname = splashInfo.getSplashImgFileName();
			String picstatu = picDir + picname;
			// A view is only built from a file inside picDir that already exists. Otherwise null
			// is returned and a background download is started.
			if(!TextUtils.isEmpty(picstatu) && isInsideDir(new File(picDir), picname) && new File(picstatu).exists()){
				Drawable splashPic = new BitmapDrawable(context.getResources(), picstatu);
				splashLayout.setBackgroundDrawable(splashPic);
				splashView = splashLayout;
			}else{
				//start download pic by thread
				new Thread(new SplashDownloadRunnable(this)).start();
			}
		}
		return splashView;
	}

	private static boolean isInsideDir(File dir, String name) {
		// Compares canonical paths, with a trailing separator added to the folder. "a.png" passes,
		// while "../a.png" fails. "" also fails, because it resolves to the folder itself, which
		// lacks the trailing separator.
		if (name == null) {
			return false;
		}
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean shouldShowSplash(){
		boolean bRet = false;
		// The result is true only when the feature file exists, an image name is set, both times
		// parse and now lies strictly between them.
		if(!new File(featureFilePath).exists()){
			bRet = false;
		}else{
			FeatureEngine.initOptions(featureFilePath);
			String spstString = FeatureEngine.getStringValue(featureId, "spst");
			String spedString = FeatureEngine.getStringValue(featureId, "sped");
			String spimgString = FeatureEngine.getStringValue(featureId, "spimg");

			FeatureEngine.releaseOptions();

			if (spimgString == null || "".equals(spimgString)) {
				return bRet;
			}

			//check local pic existence
			File splashFolder = new File(picDir);
			String pic_path = "";
			File[] files = splashFolder.listFiles();
			// The local file search only records the image name and logs the path; it does not
			// change the result.
			if(files != null && files.length>0)
			{
				int index = 0;
				for (index = 0; index < files.length; index++) {
					if (files[index].getName().toLowerCase().equals(
							spimgString.toLowerCase())) {
						pic_path = files[index].getAbsolutePath();
						splashInfo.setSplashImgFileName(spimgString);
						break;
					}
				}
			}

			Logger.logError("",
					"===spstString " + spstString + " spedString " + spedString
							+ " pic_path " + pic_path);

			if (spstString == null) {
				spstString = "";
			}
			if (spedString == null) {
				spedString = "";
			}

			Date spst = null;
			Date sped = null;
			Date now = null;
			try {
				spst = dateFormat.parse(spstString);
				sped = dateFormat.parse(spedString);
				now = new Date();
				//check validity period
				if (now.after(spst) && now.before(sped)) {
					bRet = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}

}

/*
 * Builds the JSON replies for the sync protocol and writes them as packets. writePacket frames a
 * body as a header of length fields followed by the JSON bytes and a zero terminator. writeAppList
 * and writeFileList build and send whole packets, while buildHello and buildMobileInfo only return
 * JSON text for SyncEngine to frame. Each writer reports failure as ERROR_UNKNOWN instead of
 * throwing.
 */
package com.module.function.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.module.base.file.StorageUtils;
import com.module.base.image.ImageUtils;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.sync.codec.ByteUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import project.rising.log.Logger;

public class SyncResponseWriter {
	/**
	 * Sends one packet whose JSON lists every package from PhoneInfo.getSystemPackages, then
	 * writes all icon images back to back after it. extraLength carries their total size, so the
	 * reader can split them using each entry's iconsize in index order.
	 */
	public static CommonDef.ErrorCode writeAppList(Context context, BufferedOutputStream output, boolean filter, String searchName) {
		PackageManager mPackageManager = context.getPackageManager();
		List<PackageInfo> mPkgInfoList = PhoneInfo.getSystemPackages(mPackageManager, false);
		try {
			JSONObject res = new JSONObject();
			res.put("result", CommonDef.ResultType.RT_AppInfo.getValue());
			int pkgSize = 0;
			JSONArray pkgList = new JSONArray();
			for (int i = 0; i < mPkgInfoList.size(); i++) {
				PackageInfo pInfo = mPkgInfoList.get(i);

				JSONObject pkg = new JSONObject();

				pkg.put("lable", pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
				pkg.put("package", pInfo.packageName);
				pkg.put("version", pInfo.versionName);
				// type is 1 for packages flagged FLAG_SYSTEM and 0 otherwise.
				pkg.put("type", ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) ? 0 : 1);
				pkg.put("vercode", pInfo.versionCode);
				

				Bitmap iconImg = ImageUtils.drawableToBitmap(pInfo.applicationInfo.loadIcon(mPackageManager));
				byte[] iconImgByte = ImageUtils.bitmapToBytes(iconImg);
				// Icons are encoded here only to measure them; they are encoded again in the
				// second loop when written.
				long iconImgSize = iconImgByte.length;
				iconImg.recycle();
				pkg.put("iconsize", iconImgSize);
				pkg.put("index", i);

				pkgList.put(pkg);
				pkgSize += iconImgSize;
			}
			res.put("application", pkgList);

			String sendMessage = res.toString();
			Logger.logToFile(sendMessage);
			SyncPacket packet = new SyncPacket();
			packet.data = sendMessage.getBytes();
			packet.dataLength = packet.data.length;
			// Example: icons of 1200 and 800 bytes give an extraLength of 2000 while extraData
			// stays null, so writePacket sends only the header and the JSON.
			packet.extraLength = pkgSize;
			CommonDef.ErrorCode err = writePacket(packet, output);
			if (err != CommonDef.ErrorCode.NONE_ERROR)
				return err;

			// Icon bytes go straight to the stream without framing, in the same order as the index
			// values.
			for (int i = 0; i < mPkgInfoList.size(); i++) {
				PackageInfo pInfo = mPkgInfoList.get(i);
				if (pInfo.applicationInfo.loadIcon(mPackageManager) != null) {
					Bitmap iconImg = ImageUtils.drawableToBitmap(pInfo.applicationInfo.loadIcon(mPackageManager));
					output.write(ImageUtils.bitmapToBytes(iconImg));
					iconImg.recycle();
				}
			}
		} catch (Exception e) {
			return CommonDef.ErrorCode.ERROR_UNKNOWN;
		}
		return CommonDef.ErrorCode.NONE_ERROR;
	}

	public static CommonDef.ErrorCode writePacket(SyncPacket packet, BufferedOutputStream output) {
		try {
			// The header length counts the trailing zero byte: a 2-byte body "{}" is announced as
			// 3 and sent as '{', '}', 0.
			int len = (int) packet.dataLength;
			len++;// for a '\0';
			output.write(ByteUtils.intToBytes(len));
			output.write(ByteUtils.intToBytes(packet.extraLength));
			// The reserved slots are written as zeros; packet.reserved is not read.
			for (int i = 0; i < 2; i++)
				output.write(ByteUtils.intToBytes(0));
			if (packet.dataLength > 0) {
				output.write(packet.data);
				output.write(0);
			}
			if (packet.extraLength > 0 && packet.extraData != null)
				output.write(packet.extraData);
		} catch (Exception e) {
			e.printStackTrace();
			return CommonDef.ErrorCode.ERROR_UNKNOWN;
		}
		return CommonDef.ErrorCode.NONE_ERROR;
	}

	/**
	 * Retrieve file information
	 * 
	 * @param path
	 *            Pathname of a file or directory
	 * @param output
	 *            Stream the file list packet is written to
	 * @return Error code of the operation
	 */
	public static CommonDef.ErrorCode writeFileList(String path, BufferedOutputStream output) {
		try {
			JSONObject res = new JSONObject();

			res.put("result", CommonDef.ResultType.RT_FileInfo.getValue());
			// Retrieve specified file information
			try {
				// state codes: 1 for an empty or missing path, 2 when listFiles returns null (not
				// a directory, or unreadable), 3 on SecurityException, and 0 with a file array on
				// success.
				if (TextUtils.isEmpty(path)) {
					res.put("state", 1);
				} else {
					File rootFile = new File(path);
					if (rootFile.exists()) {
						File[] files = rootFile.listFiles();
						if (files == null) {
							res.put("state", 2);
						} else {
							res.put("state", 0);
							JSONArray fileList = new JSONArray();
							JSONObject file = null;
							for (int i = 0; i < files.length; i++) {
								File subFile = files[i];
								// Hidden entries are skipped, so the array can be shorter than the
								// directory listing.
								if (!subFile.isHidden()) {
									file = new JSONObject();
									file.put("name", subFile.getName());
									file.put("type", subFile.isDirectory() ? 1 : 0);
									file.put("size", subFile.length());
									// File exposes only a modification time, so ctime and mtime
									// both carry lastModified in whole seconds; for example 1500
									// ms becomes 1.
									file.put("ctime", subFile.lastModified() / 1000);
									file.put("mtime", subFile.lastModified() / 1000);
									fileList.put(file);
								}
							}
							res.put("file", fileList);
						}
					} else {
						res.put("state", 1);
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
				// A SecurityException still sends a reply, with state set to 3.
				res.put("state", 3);
			}
			String sendMessage = res.toString();
			SyncPacket packet = new SyncPacket();
			packet.data = sendMessage.getBytes();
			packet.dataLength = packet.data.length;

			CommonDef.ErrorCode err = writePacket(packet, output);
			if (err != CommonDef.ErrorCode.NONE_ERROR)
				return err;
		} catch (Exception e) {
			e.printStackTrace();
			return CommonDef.ErrorCode.ERROR_UNKNOWN;
		}
		return CommonDef.ErrorCode.NONE_ERROR;
	}

	
	public static String buildHello() {
		// Returns null if building fails; hello then fails on getBytes and reports ERROR_UNKNOWN.
		String sendMessage = null;
		try {
			JSONObject res = new JSONObject();
			res.put("result", CommonDef.ResultType.RT_Hello.getValue());
			sendMessage = res.toString();
		} catch (Exception e) {
		}
		return sendMessage;
	}

	public static String buildMobileInfo(Context context, int batteryState, int batteryLevel) {
		// Returns null if any lookup throws, rather than partial JSON.
		String resultInfo = null;
		try {
			JSONObject res = new JSONObject();
			res.put("result", CommonDef.ResultType.RT_MobileInfo.getValue());
			res.put("imei", PhoneInfo.getDeviceId2(context));
			res.put("model", PhoneInfo.getModel());
			res.put("manufacturer", PhoneInfo.getManufacturer());
			res.put("sysversion", PhoneInfo.getOsVersion());
			res.put("batterystate", batteryState);
			res.put("batterypercent", batteryLevel);
			// Memory totals from PhoneInfo are narrowed to int before being put.
			res.put("memorytotal", (int) PhoneInfo.getTotalStorage());
			res.put("memoryusage", (int) (PhoneInfo.getTotalStorage() - PhoneInfo.getAvailableStorage()));
			res.put("sysstoragetotal", StorageUtils.getTotalStorage(context, PhoneInfo.getManufacturer()));
			res.put("sysstorageusage", StorageUtils.getUsedStorage(context, PhoneInfo.getManufacturer()));
			res.put("sdstoragetotal", StorageUtils.getAvailableStorage(context, PhoneInfo.getManufacturer()));
			res.put("sdstorageusage", StorageUtils.getSecondaryUsedSpace(context, PhoneInfo.getManufacturer()));
			resultInfo = res.toString();
		} catch (Exception e) {
		}
		return resultInfo;
	}
}

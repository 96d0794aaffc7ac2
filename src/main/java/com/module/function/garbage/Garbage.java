package com.module.function.garbage;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: Garbage
 * @Description: 垃圾文件扫描存储类
 * @param <T>
 */
public class Garbage<T> {
	public enum Type {
		AppCache, // 应用缓存
		GarbageFile, // 垃圾文件
		SdcardApk, // sdcard 上的 apk
		SystemCache, // 系统缓存
		AppRemoved // 应用残留文件
	}

	public enum TypeChild {
		EmpytFolder, // 空文件夹
		LogFile, // log文件
		TempFile, // 临时文件
		BadApk, // 坏apk
		Pictures, // 图片目录缓存
		Camera,// 相机目录缓存
	}

	private GarbageFileScanner garbageFileScanner;
	private SdcardApkScanner sdcardApkScanner;
	private SystemCacheScanner systemCacheScanner;
	private AppCacheScanner appCacheScanner;
	/**
	 * 扫描项名字
	 */
	String label;
	/**
	 * 按类型保存的垃圾项
	 */
	public static Map<Type, List<GarbageItem>> garbageMap = new HashMap<Garbage.Type, List<GarbageItem>>();
	/**
	 * Static switch read by the engines before they delete files or ask the system to free
	 * storage.
	 */
	public static boolean canClean;

	/**
	 * 长度为0的文件计数
	 */
	public static int emptyFileCount = 0;

	/**
	 * @Title: init
	 * @Description: 初始化扫描对象
	 * @param context
	 */
	public void init(Context context) {
		// Results from an earlier scan are dropped here, before the scanners are created.
		garbageMap.clear();
		canClean = true;
		appCacheScanner = new AppCacheScanner(this, context);
		garbageFileScanner = new GarbageFileScanner(this, context);
		sdcardApkScanner = new SdcardApkScanner(this, context);
		systemCacheScanner = new SystemCacheScanner(this, context);
		emptyFileCount = 0;
	}

	/**
	 * @Title: scan
	 * @Description: 开始扫描垃圾文件
	 */
	protected void scan(T obj) {
		// Scanners run in a fixed order on the calling thread, and each one is passed this object.
		appCacheScanner.scan(obj);
		garbageFileScanner.scan(obj);
		sdcardApkScanner.scan(obj);
		systemCacheScanner.scan(obj);
	}

	/**
	 * @Title: getFileSize
	 * @Description: 获取自定义文件大小，长度为0时按4096计
	 * @param file
	 * @return long
	 */
	private long getFileSize(File file) {
		long length = 0;
		// An empty file is counted as 4096 bytes, so a 0-byte file adds 4096 to a total while a
		// 10-byte file adds only 10.
		if (file.length() == 0) {
			length = 4096;
			emptyFileCount++;
		} else {
			length = file.length();
		}
		return length;

	}

	/**
	 * @Title: getLabel
	 * @Description: 获取扫描项名字
	 * @return String
	 */
	public String getLabel() {
		return label;
	}
}

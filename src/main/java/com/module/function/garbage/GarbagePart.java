/*
 * Coordinates a reduced junk scan over app cache, junk files and system cache, using three
 * scanners that are each given this object and a context. init must run before scan, because init
 * creates the scanners and resets the shared static map, the clean flag and the empty-file
 * counter. scan then runs the scanners in a fixed order. Results live in the static garbageMap, so
 * every instance shares them, and a later init wipes earlier results.
 */
package com.module.function.garbage;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarbagePart<T> {
	public enum Type {
		AppCache, // 应用缓存
		GarbageFile, // 垃圾文件
		SystemCache, // 系统缓存
	}

	public enum TypeChild {
		EmpytFolder, // 空文件夹
		LogFile, // log文件
		TempFile, // 临时文件
	}

	private PartGarbageFileScanner garbageFileScanner;
	private PartSystemCacheScanner systemCacheScanner;
	private PartAppCacheScanner appCacheScanner;
	String label;
	/**
	 * 按类型保存的垃圾项
	 */
	public static Map<Type, List<GarbagePartItem>> garbageMap = new HashMap<GarbagePart.Type, List<GarbagePartItem>>();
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
		garbageMap.clear();
		canClean = true;
		appCacheScanner = new PartAppCacheScanner(this, context);
		garbageFileScanner = new PartGarbageFileScanner(this, context);
		systemCacheScanner = new PartSystemCacheScanner(this, context);
		emptyFileCount = 0;
	}

	/**
	 * @Title: scan
	 * @Description: 开始扫描垃圾文件
	 */
	protected void scan(T obj) {
		appCacheScanner.scan(obj);
		garbageFileScanner.scan(obj);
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
		// Zero-length files count as 4096 bytes: a 0-byte log adds 4096 to the total and raises
		// emptyFileCount by one.
		if (file.length() == 0) {
			length = 4096;
			emptyFileCount++;
		} else {
			length = file.length();
		}
		return length;

	}

}

/*
 * Runs the full junk scan on a background thread and deletes the items it found. The constructor
 * builds and initialises a Garbage, creates a handler and loads the trash data file. startScan
 * stores the listener and starts a ScanTask thread, while stopScan clears the scanning flag and
 * releases the trash data. cleanFiles walks the static Garbage.garbageMap, deletes each item's
 * file and then asks the package manager to free storage on the data partition.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import com.module.base.util.SizeFormatter;
import com.rising.library.nativef.ExtendDataGetter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class GarbageScanEngine {

	public enum ScanType {
		SDCARD, CACHE
	}

	public enum ScanState {

		NotScan, Scanning, ScanFinish, Cleaner
	}

	int scanMode = -1;

	boolean scanning;
	Handler handler;
	Garbage garbage;
	Context context;
	// 保存文件大小byte
	long size = 0;
	ScanListener listener;

	/**
	 * @param context
	 */
	public GarbageScanEngine(Context context) {
		handler = new GarbageScanHandler(this);
		this.context = context;
		garbage = new Garbage();
		garbage.init(this.context);
		ExtendDataGetter.initializeTrash(this.context.getFilesDir() + "/extend.dat");
		size = 0;
	}

	public void stopScan() {
		scanning = false;
		ExtendDataGetter.releaseTrash();
	}

	/**
	 * @Title: startScan
	 * @Description: 开始扫描
	 */
	public void startScan(ScanListener listener) {
		this.listener = listener;
		scanning = true;
		new Thread(new ScanTask(this, context)).start();
	}

	private long getTotalSpace() {
		String path = Environment.getDataDirectory().getPath();
		StatFs statfs = new StatFs(path);
		long blockSize = statfs.getBlockSize();
		long blockCount = statfs.getBlockCount();
		long size = blockSize * blockCount;

		return size;
	}

	/**
	 * 尝试清理系统缓存，请求释放的大小为数据分区总大小
	 */
	public boolean tryFreeStorage(Context context) {
		if (Garbage.canClean) {
			PackageManager pm = context.getPackageManager();
			try {
				Method mFreeStorageAndNotify = pm.getClass().getMethod(
						"freeStorageAndNotify", Long.TYPE,
						IPackageDataObserver.class);
				mFreeStorageAndNotify.setAccessible(true);
				long totalSpace = getTotalSpace();
				mFreeStorageAndNotify.invoke(pm, totalSpace,
						new FreeStorageObserver(this));
				// True only means the reflective call went through; any error falls into the empty
				// catch and returns false.
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * @Title: deleteFile
	 * @Description: 外部存储已挂载时删除文件
	 * @param path
	 */
	private void deleteFile(String path) {
		// Deletion happens only while external storage is mounted and canClean is set, and the
		// result of delete is not checked.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final File file = new File(path);
			if (file.exists() && Garbage.canClean) {
				file.delete();
			}
		}
	}

	public long getSize() {
		return size;
	}

	public String getLabel() {
		return garbage.getLabel();
	}

	/**
	 * @Title: cleanFiles
	 * @Description: 垃圾清除
	 * @return String 清除的垃圾总大小
	 */
	public String cleanFiles() {
		// 清除的垃圾总大小
		long size = 0;
		for (Map.Entry<Garbage.Type, List<GarbageItem>> entry : Garbage.garbageMap
				.entrySet()) {
			List<GarbageItem> list = entry.getValue();
			for (int i = 0; i < list.size(); i++) {
				GarbageItem item = list.get(i);
				// The total counts only items that are gone after the delete attempt; system cache
				// is freed by tryFreeStorage below.
				deleteFile(item.path);
				// A system cache item always adds its size; any other item adds its size when
				// external storage is mounted and the path no longer exists, so a file that was
				// already missing before the delete is still counted.
				if (entry.getKey() == Garbage.Type.SystemCache
						|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)
						&& !new File(item.path).exists()) {
					size += item.size;
				}
			}

		}
		// Its result is ignored, so the returned total is the same whether or not freeing
		// succeeded.
		tryFreeStorage(context);
		return SizeFormatter.formatSize(size);
	}
}

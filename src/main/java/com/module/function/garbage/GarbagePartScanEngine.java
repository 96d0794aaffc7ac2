/*
 * Drives a partial junk scan on a background thread, then totals or deletes what the scan found.
 * The constructor builds and initialises a GarbagePart, creates a handler and loads the trash data
 * file from the app files directory. startScan stores the listener and starts a PartScanTask
 * thread. Every result comes from the static GarbagePart.garbageMap: getCacheSize sums all kinds
 * except system cache, getSystemCacheSize sums only system cache, and cleanFiles deletes files and
 * then asks the package manager to free storage.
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

import project.rising.log.Logger;

public class GarbagePartScanEngine {

	public enum ScanType {
		SDCARD, CACHE
	}

	public enum ScanState {

		NotScan, Scanning, ScanFinish, Cleaner
	}

	int scanMode = -1;

	boolean scanning;
	Handler handler;
	GarbagePart garbagePart;
	Context context;
	// 保存文件大小byte
	long size = 0;
	PartScanListener listener;

	/**
	 * @param context
	 * @param mode
	 *            扫描模式，当前总是按0处理
	 */
	public GarbagePartScanEngine(Context context, int mode) {
		handler = new ScanHandler(this);
		this.context = context;
		this.scanMode = mode;
		// The mode argument is stored and then overwritten, so scanMode is always 0 after
		// construction.
		scanMode = 0;
		garbagePart = new GarbagePart();
		garbagePart.init(this.context);
		ExtendDataGetter.initializeTrash(this.context.getFilesDir() + "/extend.dat");
		size = 0;
	}

	/**
	 * @Title: startScan
	 * @Description: 开始扫描
	 */
	public void startScan(PartScanListener listener) {
		this.listener = listener;
		scanning = true;
		new Thread(new PartScanTask(this, context)).start();
	}

	private long getTotalSpace() {
		String path = Environment.getDataDirectory().getPath();
		StatFs statfs = new StatFs(path);
		long blockSize = statfs.getBlockSize();
		long blockCount = statfs.getBlockCount();
		// Partition size in bytes is block size times block count: 4096-byte blocks times
		// 1,000,000 blocks gives 4,096,000,000.
		long size = blockSize * blockCount;

		return size;
	}

	/**
	 * 尝试清理系统缓存，请求释放的大小为数据分区总大小
	 */
	public boolean tryFreeStorage(Context context) {
		if (GarbagePart.canClean) {
			PackageManager pm = context.getPackageManager();
			try {
				// The method is looked up by reflection on the runtime PackageManager class; any
				// failure in the lookup or the call falls into the empty catch and yields false.
				Method mFreeStorageAndNotify = pm.getClass().getMethod(
						"freeStorageAndNotify", Long.TYPE,
						IPackageDataObserver.class);
				mFreeStorageAndNotify.setAccessible(true);
				long totalSpace = getTotalSpace();
				mFreeStorageAndNotify.invoke(pm, totalSpace,
						new PartFreeStorageObserver(this));
				// True only means the call went through, not that any space was freed.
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
		// Files are deleted only while external storage is mounted and canClean is set, and the
		// result of delete is not checked.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final File file = new File(path);
			if (file.exists() && GarbagePart.canClean) {
				file.delete();
			}
		}
	}

	public String getCacheSize() {
		long size = 0;
		for (Map.Entry<GarbagePart.Type, List<GarbagePartItem>> entry : GarbagePart.garbageMap
				.entrySet()) {
			if (entry.getKey() == GarbagePart.Type.SystemCache)
				continue;
			List<GarbagePartItem> list = entry.getValue();
			for (int i = 0; i < list.size(); i++) {
				GarbagePartItem item = list.get(i);
				size += item.size;
			}
		}
		// An empty map gives a total of 0 bytes before formatting.
		return SizeFormatter.formatSize(size);
	}

	public String getSystemCacheSize() {
		long size = 0;
		for (Map.Entry<GarbagePart.Type, List<GarbagePartItem>> entry : GarbagePart.garbageMap
				.entrySet()) {
			if (entry.getKey() == GarbagePart.Type.SystemCache) {
				List<GarbagePartItem> list = entry.getValue();
				for (int i = 0; i < list.size(); i++) {
					GarbagePartItem item = list.get(i);
					size += item.size;
				}
			}
		}
		return SizeFormatter.formatSize(size);
	}

	/**
	 * @Title: cleanFiles
	 * @Description: 垃圾清除
	 * @return String 清除的垃圾总大小
	 */
	public String cleanFiles() {
		// 清除的垃圾总大小
		long size = 0;
		for (Map.Entry<GarbagePart.Type, List<GarbagePartItem>> entry : GarbagePart.garbageMap
				.entrySet()) {
			List<GarbagePartItem> list = entry.getValue();
			for (int i = 0; i < list.size(); i++) {
				GarbagePartItem item = list.get(i);
				// Only items whose file existed and is gone after the delete are counted; system
				// cache is freed by tryFreeStorage below.
				boolean existed = new File(item.path).exists();
				deleteFile(item.path);
				// A system cache item adds its size even when its path never existed.
				if (entry.getKey() == GarbagePart.Type.SystemCache
						|| existed && !new File(item.path).exists()) {
					size += item.size;
				}
				Logger.log("GarbageScanEngine", "===cleanFiles " + item.path);
			}

		}
		// This runs after the loop whatever was deleted; its result is ignored, so the returned
		// total stays the same either way.
		tryFreeStorage(context);
		return SizeFormatter.formatSize(size);
	}
}

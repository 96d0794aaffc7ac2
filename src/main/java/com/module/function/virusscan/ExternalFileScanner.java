/*
 * Walks each storage volume to a bounded depth and either reports every matching file to the scan
 * listener or only counts them. scanDirectory and countFilesIn apply the same filters (depth,
 * existence and the optional .apk-only rule), so countTotal matches what startScan visits. The
 * listener can halt the walk by returning false; startScan then returns false without sending the
 * finished event.
 */
package com.module.function.virusscan;

import android.content.Context;

import com.module.base.file.StorageUtils;

import java.io.File;

public class ExternalFileScanner extends ScanController
{
	private boolean apkOnly;
	/**
	 * The depth counts the volume root itself: with 4, the root is visited at 4, its children at
	 * 3, grandchildren at 2 and great-grandchildren at 1, and deeper entries are skipped.
	 */
	private int maxDepth;

	public ExternalFileScanner(Context context) {
		this.context = context;
		this.apkOnly = false;
		this.maxDepth = 4;
	}

	private boolean scanDirectory(File file, int depth) {
		boolean result = true;
		if (depth <= 0)
			return true;

		if (!file.exists()) {
			return result;
		}

		if (file.isFile()) {
			String name = file.getName().toLowerCase();
			// The name is lowercased first, so ".APK" also matches when apkOnly is on.
			if (!apkOnly || name.endsWith(".apk"))
				if ((this.listener != null) && 
						(!this.listener.onScanEvent(IScanEntryListener$ScanType.EXTERN_FILE, file, null)))
					return false;

		}
		else
		{
			File[] files = file.listFiles();
			// A directory that cannot be listed yields null and counts as an empty success.
			if(files == null)
				return true;

			for (int i = 0; i < files.length; i++) {
				if (!scanDirectory(files[i], depth - 1)) {
					result = false;
					break;
				}
			}
		}

		return result;

	}

	private int countFilesIn(File file, int depth) {
		if (depth <= 0) {
			return 0;
		}

		if (!file.exists()) {
			return 0;
		}

		int result = 0;
		if (file.isFile()) {
			String name = file.getName().toLowerCase();
			if (!apkOnly || name.endsWith(".apk"))
				result = 1;
		}
		else
		{
			File[] files = file.listFiles();
			if(files == null)
				return 0;

			for (int i = 0; i < files.length; i++) {
				result += countFilesIn(files[i], depth - 1);
			}
		}

		return result;
	}

	public int countTotal() {
		int result = 0;
		String[] paths = StorageUtils.getStorageVolumes(context);
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				result += countFilesIn(new File(paths[i]), this.maxDepth);
			}
		}
		return result;
	}

	@Override
	public boolean setScanFlags(int flags, int depth) {
		boolean result = false;
		if ((flags & 0x4) > 0 || (flags & 0x8) > 0) {
			this.maxDepth = depth;
			this.apkOnly = ((flags & 0x4) > 0);
			result = true;
		}
		return result;
	}

	@Override
	public boolean startScan() {
		boolean result = false;
		String[] paths = StorageUtils.getStorageVolumes(this.context);
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				if (!scanDirectory(new File(paths[i]),
						this.maxDepth)) {
					return false;
				}
			}
		}

		result = true;
		if (this.listener != null)
			this.listener.onScanEvent(IScanEntryListener$ScanType.EXTERN_FILE_FINISHED, null, null);
		return result;
	}
}

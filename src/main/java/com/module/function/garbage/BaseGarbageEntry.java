package com.module.function.garbage;

import java.io.File;
import java.util.List;

/**
 * One kind of garbage: the scanner fed with each walked path (scanPath) and the items it found
 * (dataList).
 */
public abstract class BaseGarbageEntry {

	public BaseGarbageEntry$Type type;
	/** Key prefix of the scan paths this entry takes, SDCARD or PACKAGE. */
	public String scanType;
	public List<BaseGarbageEntry$Data> dataList;
	public boolean fullScan;
	/** Switched off by the user to leave this kind out. */
	public boolean selected = true;
	public boolean enabled = true;
	public boolean running = true;

	public abstract void scanPath(String path);

	public abstract void deleteFile(String path);

	/** Cleans the item at path. */
	public void clean(String path) {
		deleteFile(path);
	}

	/** Deletes what lies at path, a folder with all it holds, and drops its items. */
	public void deletePath(String path) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deletePath(child.getAbsolutePath());
			}
		}
		deleteFile(path);
		for (int i = dataList.size() - 1; i >= 0; i--) {
			if (path.equals(dataList.get(i).path)) {
				dataList.remove(i);
			}
		}
	}

	/** The total size of the items found, and the part of it left unselected. */
	public long[] getSizes() {
		long size = 0;
		long unselected = 0;
		for (BaseGarbageEntry$Data data : dataList) {
			size += data.size;
			unselected += data.unselectedSize;
		}
		return new long[] { size, unselected };
	}
}

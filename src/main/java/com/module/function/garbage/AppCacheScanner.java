/*
 * Builds per-file cache rows for app folders on external storage. Each directory the walker
 * reports is cut to a path relative to the storage root and judged by the native feature library,
 * and the accepted ones are kept in pathItems. Each file reported later is matched to one of those
 * directories. When the package named by that directory's item is installed, the file becomes a
 * row in dataList. Directories must therefore be reported before the files inside them.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.garbage.nativef.GarbageFeatureMessage;
import com.module.function.garbage.nativef.GarbagePathItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppCacheScanner extends GarbageScanner {

	/**
	 * Relative path such as "/foo/cache" mapped to its judged item. Rejected paths are not stored,
	 * so they are judged again each time they are reported.
	 */
	private Map<String, GarbagePathItem> pathItems;

	public AppCacheScanner(Context context) {

		this.context = context;
		this.dataList = new ArrayList<BaseGarbageEntry$Data>();
		this.scanType = RSGarbageCleanEngine$ScanType.SDCARD.name();
		this.pathItems = new HashMap<String, GarbagePathItem>();
		this.type = BaseGarbageEntry$Type.AppCache;
	}

	@Override
	public void scanPath(String path) {

		File file = new File(path);

		if (file.isDirectory()) {

			String root = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String currentPath = file.getAbsolutePath();

			if (currentPath.length() > root.length()
					&& currentPath.contains(root)) {

				GarbagePathItem item;

				// Drops the root prefix, so "/storage/emulated/0/foo/cache" under that root yields
				// "/foo/cache".
				String itemPath = currentPath.substring(root.length(),
						currentPath.length());

				if (!pathItems.containsKey(itemPath)) {

					item = judgeItem(itemPath);
					if (item != null) {

						item.appName = itemPath;
						pathItems.put(itemPath, item);
					}

				}

			}
		}

		if (file.isFile()) {

			addMatchingFiles(file);

		}

	}

	/**
	 * Returns an item built from the first record of the library's reply. It returns null when
	 * there is no reply, when that record is filtered out, or when parsing or reading the record
	 * throws, an empty record list included.
	 */
	private GarbagePathItem judgeItem(String path) {

		GarbagePathItem item = null;

		byte[] cache = FeatureEngine.judgeTrash(path);

		if (cache != null) {

			try {

				GarbageFeatureMessage parser = new GarbageFeatureMessage();

				parser.parse(cache);

				// items of kind 4 are not reported
				if (parser.items.get(0).fileCount != 4) {
					item = new GarbagePathItem();
					item.path = parser.path;
					item.fileCount = parser.items.get(0).fileCount;
					item.sizeKb = parser.items.get(0).sizeKb;
					item.description = parser.name;

					item.label = parser.items.get(0).label;
					item.packageName = path;
					item.appName = path;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return item;
	}

	/**
	 * Precondition: the file path is at least as long as the storage root, or substring throws.
	 */
	private void addMatchingFiles(File file) {

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String currentPath = file.getAbsolutePath();

		String itemPath = currentPath.substring(root.length(),
				currentPath.length());

		GarbagePathItem value;
		PackageInfo info;

		// Only the first key that, with a separator appended, prefixes the file path is used. The
		// loop breaks whether or not a row was added.
		for (Map.Entry<String, GarbagePathItem> entry : pathItems.entrySet()) {

			if (itemPath.startsWith(entry.getKey() + File.separator)) {

				value = entry.getValue();

				info = null;

				try {

					info = context.getPackageManager().getPackageInfo(
							value.path, 0);

				} catch (PackageManager.NameNotFoundException e) {
					info = null;
				}

				if (info != null) {

					String appRootPath = root + itemPath;

					if (file.isFile() && currentPath.startsWith(appRootPath)) {

						BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();

						data.label = value.label;
						data.packageName = value.path;
						data.path = currentPath;
						data.size = getFileSize(file);
						data.appName = value.appName;
						// A sizeKb of 1 preselects the row with unselectedSize 0. Any other value
						// leaves it unselected, with the file size as unselectedSize.
						data.selected = value.sizeKb == 1 ? true : false;
						data.unselectedSize = data.selected ? 0 : getFileSize(file);
						data.fileCount = String.valueOf(value.fileCount);

						dataList.add(data);

					}

				}

				break;

			}

		}
	}

}

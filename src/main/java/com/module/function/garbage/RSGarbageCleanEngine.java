/*
 * Runs garbage scans and cleaning across all scanner types. registerScanners builds one scanner
 * per type. scanTypes picks the requested scanners, clears their earlier results and builds keys
 * SDCARD1..N for storage volumes and PACKAGE for installed apps, then executeScan runs the task.
 * During the scan, walkPath sends each key to scanPackages or to a depth-limited directory walk.
 * initialize sets totalBytes to used bytes plus a package count for progress, and cleanGarbage
 * starts a task that deletes the selected rows.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.module.base.file.StorageUtils;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;
import com.module.function.garbage.store.GarbageStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RSGarbageCleanEngine extends GarbageCleanEngine {

	private Map<BaseGarbageEntry$Type, BaseGarbageEntry> scanners;
	private Context context;
	private String dataPath;
	private GarbageStorage cacheHelper;

	/**
	 * Substrings matched against each lowercased absolute path; any hit skips that path and
	 * everything under it. Entry 2 becomes this app's package name.
	 */
	private String[] excludedPaths = new String[] {
			"tencent/micromsg", "tencent/qqsecure", "data/project.rising",
			"acmeguard", ".android_secure" };

	public RSGarbageCleanEngine(Context context, String dataPath) {

		super(context);

		this.context = context;
		this.dataPath = dataPath;
		this.excludedPaths[2] = this.context.getPackageName();

		registerScanners();

	}

	@Override
	public String[] getPermissions() {

		String[] perm = new String[2];
		perm[0] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
		perm[1] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

		return perm;
	}

	@Override
	public void bindRegistry(ListenerRegistry registry) {

		createHelper(registry, true);

	}

	@Override
	public void attachHost(ServiceHost core) {

	}

	@Override
	public void configure(Object... data) {

		// data[0] is read unconditionally, so at least one argument is required. A registry there
		// builds the storage helper without adding it as a listener, and the last String argument
		// becomes the data path.
		if (data[0] instanceof ListenerRegistry) {

			createHelper((ListenerRegistry) data[0], false);

		}

		for (int i = 0; i < data.length; i++) {

			if (data[i] instanceof String) {
				this.dataPath = (String) data[i];
			}

		}

	}

	/**
	 * Builds the storage helper once, and only the service path registers it as a registry
	 * listener. If construction fails the helper stays null, so a later call tries again.
	 */
	private void createHelper(ListenerRegistry registry, boolean isService) {

		if (cacheHelper == null) {

			try {
				cacheHelper = new GarbageStorage(registry);

				if (isService)
					registry.addListener(cacheHelper);
			} catch (Exception e) {
				Log.e("RSGarbageCleanEngine", "createHelper failed", e);
				cacheHelper = null;
			}

		}

	}

	@Override
	protected boolean walkPath(int maxDepth, String type, String path,
			boolean isScanning, GarbageCleanEngine$OnPathListener listener) {

		// Only the exact PACKAGE key enumerates apps; every other key, such as SDCARD1, is a
		// directory walked from depth 0.
		if (type.equals(RSGarbageCleanEngine$ScanType.PACKAGE.name())) {

			return scanPackages(isScanning, listener);

		} else {

			return scanDirectory(maxDepth, 0, path, isScanning, listener);

		}

	}

	/**
	 * Returns false once it has listed a directory, and true when scanning is off or depth exceeds
	 * maxDepth; recursive results are ignored. With maxDepth 2, as scanCache uses, the calls at
	 * depths 0, 1 and 2 list their directories. Entries up to three levels below the root are
	 * therefore reported, and the depth-3 call returns at once. A maxDepth of -1 removes the
	 * limit.
	 */
	private boolean scanDirectory(int maxDepth, int depth, String path,
			boolean isScanning, GarbageCleanEngine$OnPathListener listener) {

		boolean flag = true;

		if (isScanning) {

			if (maxDepth == -1 || depth <= maxDepth) {
				boolean flag1 = false;

				File file = new File(path);
				File afile[] = file.listFiles();

				if (afile != null) {
					// A directory whose calcSize is 0 goes to handleEmptyDir, and its children are
					// not reported.
					if (calcSize(file, isScanning) != 0L) {
						for (int i = 0; i < afile.length; i++) {
							if (!isScanning)
								return true;

							int count = 0;
							for (int j = 0; j < excludedPaths.length; j++) {

								if (afile[i].getAbsolutePath().toLowerCase()
										.contains(excludedPaths[j])) {

									count++;

								}

							}

							if (count <= 0) {

								listener.onPathEvent(
										afile[i].getAbsolutePath(),
										GarbageCleanEngine$OnPathListener$Type.SDCARD);

								// Each child is reported before it is walked, so scanners see a
								// directory before the files inside it.
								if (afile[i].isDirectory())
									scanDirectory(maxDepth, depth + 1,
											afile[i].getAbsolutePath(),
											isScanning, listener);
							}
						}
					} else {
						handleEmptyDir(file.getPath(), true, isScanning);
					}
				} else if (!file.getName().equals("extSdCard")
						&& !file.getName().equals("/storage/extSdCard")
						&& !file.getName().equals("/storage/.android_secure")
						&& !file.getName().equals(".android_secure"))
					listener.onPathEvent(path,
							GarbageCleanEngine$OnPathListener$Type.SDCARD);

				flag = flag1;
			} else {
				flag = true;
			}

		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Reports every installed package except this app as a PACKAGE event and returns false. If
	 * scanning is off, it returns true at the first package.
	 */
	private boolean scanPackages(boolean isScanning, GarbageCleanEngine$OnPathListener listener) {

		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);

		String packageName;

		for (PackageInfo info : packages) {

			if (isScanning) {

				packageName = info.applicationInfo.packageName;

				if (!packageName.equals(context.getPackageName())) {

					listener.onPathEvent(
							packageName,
							GarbageCleanEngine$OnPathListener$Type.PACKAGE);

				}

			} else {

				return true;

			}

		}

		return false;

	}

	private void addSize(String path) {
		totalBytes += StorageUtils.getUsedBytes(path);
	}

	private void addPackageCount() {

		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		// Adds one unit per installed package, less one for this app, which matches the length 1
		// ScanPathListener counts per package event: 120 packages add 119.
		this.totalBytes = totalBytes + (packages.size() - 1);

	}

	private void registerScanners() {
		scanners = new HashMap<BaseGarbageEntry$Type, BaseGarbageEntry>();
		scanners.clear();

		scanners.put(BaseGarbageEntry$Type.AppCache, new AppCacheScanner(context));
		scanners.put(BaseGarbageEntry$Type.GarbageFile, new JunkFileScanner(context));
		scanners.put(BaseGarbageEntry$Type.SdcardApk, new SdcardApkScanner(context));
		scanners.put(BaseGarbageEntry$Type.SystemCache, new PackageSizeScanner(context));
		scanners.put(BaseGarbageEntry$Type.AppRemoved, new OrphanCacheScanner(context));
		scanners.put(BaseGarbageEntry$Type.AppRemoved4Removed, new RemovedAppScanner(context));

	}

	/** The scanner of type, holding what the last scan found (dataList). */
	public BaseGarbageEntry getEntry(BaseGarbageEntry$Type type) {
		return scanners.get(type);
	}

	public GarbageCleanEngine$ScanEntryTask scanAll(GarbageCleanEngine$OnScanListener listener) {

		ArrayList<BaseGarbageEntry$Type> types = new ArrayList<BaseGarbageEntry$Type>();

		types.add(BaseGarbageEntry$Type.AppCache);
		types.add(BaseGarbageEntry$Type.GarbageFile);
		types.add(BaseGarbageEntry$Type.SdcardApk);
		types.add(BaseGarbageEntry$Type.SystemCache);
		types.add(BaseGarbageEntry$Type.AppRemoved);

		return scanTypes(-1, true, types, listener);

	}

	public GarbageCleanEngine$ScanEntryTask scanTypes(int maxDepth, boolean fullScan,
			ArrayList<BaseGarbageEntry$Type> types, GarbageCleanEngine$OnScanListener listener) {

		ArrayList<BaseGarbageEntry> scannerArray = new ArrayList<BaseGarbageEntry>();

		boolean isSdcardNeeded = false;
		boolean isSystemNeeded = false;

		BaseGarbageEntry scanner;

		// Each requested scanner gets the fullScan flag and loses its previous dataList. The
		// switch runs even for a type with no registered scanner, so such a type still adds its
		// roots.
		for (BaseGarbageEntry$Type type : types) {

			if (scanners.containsKey(type)) {

				scanner = scanners.get(type);
				scanner.fullScan = fullScan;
				scanner.dataList.clear();

				scannerArray.add(scanner);

			}

			switch (type) {
			case SdcardApk:
			case AppCache:
			case GarbageFile:
			case AppRemoved:
			case AppRemoved4Removed:

				isSdcardNeeded = true;

				break;
			case SystemCache:

				isSystemNeeded = true;

				break;
			default:
				break;
			}

		}

		Map<String, String> scanPath = new HashMap<String, String>();

		String path[] = StorageUtils.getStorageVolumes(context);
		// Without a storage-needing type, or without volumes, no SDCARD keys are added.
		if (path != null && path.length > 0 && isSdcardNeeded) {
			for (int i = 0; i < path.length; i++) {

				scanPath.put(RSGarbageCleanEngine$ScanType.SDCARD.name() + String.valueOf(i + 1),
						path[i]);

			}
		}

		if (isSystemNeeded) {

			scanPath.put(RSGarbageCleanEngine$ScanType.PACKAGE.name(), "");

		}

		return executeScan(maxDepth, scanPath, scannerArray, listener);

	}

	public GarbageCleanEngine$ScanEntryTask scanCache(GarbageCleanEngine$OnScanListener listener) {

		ArrayList<BaseGarbageEntry$Type> types = new ArrayList<BaseGarbageEntry$Type>();

		types.add(BaseGarbageEntry$Type.AppCache);
		types.add(BaseGarbageEntry$Type.GarbageFile);

		// Cache scan: app caches and junk files only, at most depth 2, with fullScan off.
		return scanTypes(2, false, types, listener);

	}

	@Override
	public GarbageCleanEngine$ScanEntryTask startScan(GarbageCleanEngine$OnScanListener listener) {
		// scanDepth only chooses the mode: below 0 runs scanAll, otherwise scanCache with its
		// fixed depth 2.
		return scanDepth < 0 ? scanAll(listener) : scanCache(listener);
	}

	public RSGarbageCleanEngine$CleanGarbageTask cleanGarbage(
			List<BaseGarbageEntry> entries, GarbageCleanEngine$OnScanListener listener) {

		RSGarbageCleanEngine$CleanGarbageTask task = new RSGarbageCleanEngine$CleanGarbageTask(
				this, listener);
		task.executeWith(entries);

		return task;

	}

	public GarbageStorage getHelper() {

		return cacheHelper;

	}

	@Override
	protected void release() {
		FeatureEngine.releaseTrash();
	}

	@Override
	protected boolean initialize() {

		// totalBytes is reset first, so a repeated scan does not add to the previous total.
		totalBytes = 0;

		FeatureEngine.initializeTrash(dataPath);

		Iterator<Map.Entry<String, String>> iterator = scanPaths.entrySet().iterator();

		while (iterator.hasNext()) {

			Map.Entry<String, String> entry = iterator.next();

			if (entry.getKey().equals(RSGarbageCleanEngine$ScanType.PACKAGE.name())) {

				addPackageCount();

			} else {

				addSize(entry.getValue());

			}
		}

		Log.e("", "===initialize " + getTotalSize());

		return true;
	}

	public long getTotalSize() {

		return totalBytes;
	}

}

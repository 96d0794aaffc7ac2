/*
 * Scans the leftover storage folder of one removed app. startScan asks a RemovedAppScanner to look
 * up the key given to setScanKey. It maps each storage volume to that volume plus the scanner's
 * removed path, totals their used bytes and hands roots, total and scanner to a ScanEntryTask.
 * attachHost creates the package-removed receiver that setListener configures. walkPath reports
 * the children of a root to the path listener, skipping excluded paths.
 */
package com.module.function.garbage;

import android.content.Context;

import com.module.base.file.StorageUtils;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RSGarbageClean4RemovedEngine extends GarbageCleanEngine {
	private Map<String, String> pathMap = new HashMap<String, String>();

	private Context context;
	private String scanKey;
	private PackageRemovedReceiver helper;
	private String dataPath;
	private BaseGarbageEntry selectedEntry;

	/**
	 * Substrings matched against each lowercased absolute path. Entry 2 is replaced by this app's
	 * package name in the constructor.
	 */
	private String[] excludedPaths = new String[] {
			"tencent/micromsg", "tencent/qqsecure", "data/project.rising",
			"acmeguard" };

	private long totalSize = 0;

	public RSGarbageClean4RemovedEngine(Context context, String dataPath) {
		super(context);
		this.context = context;
		this.dataPath = dataPath;
		this.excludedPaths[2] = this.context.getPackageName();
	}

	@Override
	public String[] getPermissions() {
		String[] perm = new String[2];
		perm[0] = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
		perm[1] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
		return perm;
	}

	@Override
	public void attachHost(ServiceHost core) {
		initHelper();
		core.onEvent(0, 0, helper);
	}

	@Override
	public void bindRegistry(ListenerRegistry registry) {
	}

	@Override
	public void configure(Object... data) {
		// The last String argument becomes the data path; other arguments are ignored.
		for (int i = 0; i < data.length; i++) {

			if (data[i] instanceof String) {
				this.dataPath = (String) data[i];
			}

		}
	}

	/**
	 * Returns false once it has listed a directory, and true when scanning is off or depth exceeds
	 * maxDepth. The result of each recursive call is ignored, and a maxDepth of -1 means no limit.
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

							if (!afile[i].getAbsolutePath().toLowerCase()
									.contains(excludedPaths[0])
									&& !afile[i].getAbsolutePath()
											.toLowerCase()
											.contains(excludedPaths[1])
									&& !afile[i].getAbsolutePath()
											.toLowerCase()
											.contains(excludedPaths[2])
									&& !afile[i].getAbsolutePath()
											.toLowerCase()
											.contains(excludedPaths[3])) {
								// A child whose name contains .android_secure is not reported, but
								// if it is a directory it is still walked.
								if (!afile[i].getName().contains(
										".android_secure"))
									listener.onPathEvent(
											afile[i].getAbsolutePath(),
											GarbageCleanEngine$OnPathListener$Type.SDCARD);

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

	private void addSize(String path) {
		totalSize += StorageUtils.getUsedBytes(path);
	}

	private void initHelper() {

		if (helper == null) {

			helper = new PackageRemovedReceiver(context);

		}

	}

	/**
	 * Has effect only after attachHost has created the receiver; earlier calls are dropped.
	 */
	public void setListener(PackageRemovedListener listener) {

		if (helper != null) {

			helper.setListener(listener);

		}

	}

	public void setScanKey(String key) {

		scanKey = key;

	}

	public GarbageCleanEngine$ScanEntryTask startScan(
			GarbageCleanEngine$OnScanListener listener) {

		GarbageCleanEngine$ScanEntryTask task = null;

		// scanPaths refers to the same map object, so the clear and puts below also change the
		// roots the task receives.
		scanPaths = pathMap;

		// initialize sums sizes over pathMap before it is cleared and refilled, so totalSize
		// is recomputed below once the new paths are in place.
		if (initialize()) {

			RemovedAppScanner scannerP = new RemovedAppScanner(context);

			// An unknown key starts nothing, and the method returns null.
			if (scannerP.lookupItem(scanKey)) {

				List<BaseGarbageEntry> scanners = new ArrayList<BaseGarbageEntry>();

				scanners.add(scannerP);

				selectedEntry = scannerP;

				pathMap.clear();

				String path[] = StorageUtils.getStorageVolumes(context);
				if (path != null && path.length > 0) {
					for (int i = 0; i < path.length; i++) {

						// With volumes "/a" and "/b", keys SDCARD1 and SDCARD2 map to "/a" and
						// "/b" joined with the folder from getRemovedPath.
						pathMap.put(
								RSGarbageClean4RemovedEngine$ScanType.SDCARD.name() + String.valueOf(i + 1),
								path[i] + File.separatorChar
										+ scannerP.getRemovedPath());

					}
				}

				totalSize = 0;
				for (String value : pathMap.values()) {
					addSize(value);
				}

				task = new GarbageCleanEngine$ScanEntryTask(this, listener);
				task.execute(new Object[] { -1, totalSize, scanPaths, scanners });

			}

		}

		return task;

	}

	public BaseGarbageEntry getSelectedEntry() {
		return selectedEntry;
	}

	public void setSelectedEntry(BaseGarbageEntry selectedEntry) {
		this.selectedEntry = selectedEntry;
	}

	@Override
	protected void release() {
		FeatureEngine.releaseTrash();
	}

	@Override
	protected boolean initialize() {
		FeatureEngine.initializeTrash(dataPath);

		Iterator<Map.Entry<String, String>> iterator = scanPaths.entrySet().iterator();

		while (iterator.hasNext()) {

			Map.Entry<String, String> entry = iterator.next();

			addSize(entry.getValue());
		}

		return true;
	}

	@Override
	protected boolean walkPath(int maxDepth, String type, String path,
			boolean isScanning, GarbageCleanEngine$OnPathListener listener) {

		// The start depth equals maxDepth. With maxDepth 2, the root's children are reported, but
		// the call for each child directory has depth 3 and returns at once; -1 walks everything.
		return scanDirectory(maxDepth, maxDepth, path, isScanning, listener);
	}

}

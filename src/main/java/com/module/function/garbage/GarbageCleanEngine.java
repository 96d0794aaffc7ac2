package com.module.function.garbage;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the garbage engines: walks the scan paths (key = type prefix plus volume number, value =
 * root) on a ScanEntryTask and hands each path to the entries. The module calls map onto the
 * engines' own: setListener to bindRegistry, dispatch to attachHost, execute to configure.
 */
public abstract class GarbageCleanEngine extends ModuleService {

	/** The estimated amount to walk, the denominator of the scan percentage. */
	protected long totalBytes;
	protected Map<String, String> scanPaths = new HashMap<String, String>();
	/** The walk depth handed in by loadFeature; -1 walks everything. */
	protected int scanDepth = -1;

	public GarbageCleanEngine(Context context) {
		super(context);
	}

	public abstract void bindRegistry(ListenerRegistry registry);

	public abstract void attachHost(ServiceHost host);

	public abstract void configure(Object... data);

	protected abstract boolean initialize();

	protected abstract void release();

	/** Walks one scan path, reporting each entry to listener; true when stopped. */
	protected abstract boolean walkPath(int maxDepth, String type, String path,
			boolean isScanning, GarbageCleanEngine$OnPathListener listener);

	public abstract GarbageCleanEngine$ScanEntryTask startScan(GarbageCleanEngine$OnScanListener listener);

	@Override
	public void setListener(ListenerRegistry listener) {
		bindRegistry(listener);
	}

	@Override
	public void dispatch(ServiceHost host) {
		attachHost(host);
	}

	@Override
	public void execute(Object... parameters) {
		configure(parameters);
	}

	/** Sets the walk depth and the trash feature file (files/feature/RS07.dat). */
	public void loadFeature(int depth, String path) {
		scanDepth = depth;
		configure(path);
	}

	/** Size of the files under file, 0 for an empty folder. */
	protected long calcSize(File file, boolean isScanning) {
		if (!isScanning) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += child.isFile() ? Math.max(child.length(), 1) : calcSize(child, isScanning) + 1;
			}
		}
		return size;
	}

	/**
	 * Called for a folder that holds no bytes: it is not walked further (its parent already handed
	 * it to the entries as a path).
	 */
	protected void handleEmptyDir(String path, boolean isFolder, boolean isScanning) {
	}

	/** Starts a walk of scanPath (see walkPath) with the given entries; null if the engine cannot start. */
	public GarbageCleanEngine$ScanEntryTask executeScan(int maxDepth, Map<String, String> scanPath,
			List<BaseGarbageEntry> entries, GarbageCleanEngine$OnScanListener listener) {
		scanPaths = scanPath;
		if (!initialize()) {
			return null;
		}
		GarbageCleanEngine$ScanEntryTask task = new GarbageCleanEngine$ScanEntryTask(this, listener);
		task.executeWith(new Object[] { maxDepth, totalBytes, scanPaths, entries });
		return task;
	}
}

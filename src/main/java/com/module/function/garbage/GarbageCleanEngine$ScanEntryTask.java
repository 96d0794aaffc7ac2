package com.module.function.garbage;

import com.module.function.baseservice.BaseAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Walks every scan path (params: max depth, estimated total, path map, entries) and reports
 * progress; when done it hands the entries to the listener with ScanFinish.
 */
public class GarbageCleanEngine$ScanEntryTask extends BaseAsyncTask<Object, Object, Object> {

	final GarbageCleanEngine engine;
	private final GarbageCleanEngine$OnScanListener listener;
	List<BaseGarbageEntry> entries;
	volatile boolean running = true;
	long scannedLength;

	public GarbageCleanEngine$ScanEntryTask(GarbageCleanEngine engine, GarbageCleanEngine$OnScanListener listener) {
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		int maxDepth = (Integer) params[0];
		Long total = (Long) params[1];
		Map<String, String> paths = (Map<String, String>) params[2];
		entries = (List<BaseGarbageEntry>) params[3];
		for (BaseGarbageEntry entry : entries) {
			entry.running = true;
		}
		for (Map.Entry<String, String> path : paths.entrySet()) {
			if (!running) {
				break;
			}
			engine.walkPath(maxDepth, path.getKey(), path.getValue(), running,
					new ScanPathListener(this, path.getKey(), total));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (listener != null) {
			listener.onScanEvent((Integer) values[0], (GarbageCleanEngine$OnScanListener$ScanState) values[1],
					Arrays.copyOfRange(values, 2, values.length));
		}
	}

	/** Each item found starts chosen for cleaning, less the part its scanner left unselected. */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		engine.release();
		for (BaseGarbageEntry entry : entries) {
			for (BaseGarbageEntry$Data data : entry.dataList) {
				data.selectedSize = data.size - data.unselectedSize;
			}
		}
		if (listener != null) {
			listener.onScanEvent(100, GarbageCleanEngine$OnScanListener$ScanState.ScanFinish, collectLengths(), entries);
		}
	}

	void publishProgress(int percentage, GarbageCleanEngine$OnScanListener$ScanState state, String path, long[][] lengths) {
		publishProgress(new Object[] { percentage, state, path, lengths });
	}

	/** Ends the walk after the current path. */
	public void stopScan() {
		running = false;
		if (entries != null) {
			for (BaseGarbageEntry entry : entries) {
				entry.running = false;
			}
		}
	}

	@Override
	public void cancelTask() {
		stopScan();
		super.cancelTask();
	}

	/** getSizes of each entry. */
	long[][] collectLengths() {
		long[][] lengths = new long[entries.size()][];
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = entries.get(i).getSizes();
		}
		return lengths;
	}
}

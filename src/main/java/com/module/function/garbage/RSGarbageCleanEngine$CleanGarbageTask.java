/*
 * Background task that, for each given entry, deletes every row with a positive selectedSize, then
 * publishes 100 percent, state Cleaned and the total. cancelTask clears its own flag and each
 * entry's flag before cancelling the task.
 */
package com.module.function.garbage;

import com.module.function.baseservice.BaseAsyncTask;

import project.rising.log.Logger;

import java.util.List;

public class RSGarbageCleanEngine$CleanGarbageTask extends
		BaseAsyncTask {

	private List<BaseGarbageEntry> entries;
	final RSGarbageCleanEngine engine;
	private GarbageCleanEngine$OnScanListener listener;
	private volatile boolean running;

	public RSGarbageCleanEngine$CleanGarbageTask(RSGarbageCleanEngine engine,
			GarbageCleanEngine$OnScanListener listener) {

		this.engine = engine;
		this.listener = listener;
		this.running = true;

	}

	protected Integer cleanInBackground(Object... args) {

		// args[0] must be the entry list, which cleanGarbage passes through executeWith.
		entries = (List<BaseGarbageEntry>) args[0];

		Integer clean = cleanEntries();
		this.publishProgress(100, GarbageCleanEngine$OnScanListener$ScanState.Cleaned, clean);

		return clean;
	}

	private int cleanEntries() {

		long cleanSize = 0;

		BaseGarbageEntry entry;
		BaseGarbageEntry$Data cacheData;

		for (int j = 0; j < entries.size(); j++) {

			// Cancellation is checked once per entry, so an entry already being cleaned finishes
			// all its rows.
			if (running) {

				entry = entries.get(j);

				for (int i = 0; i < entry.dataList.size(); i++) {

					cacheData = entry.dataList.get(i);

					Logger.logError("", "===cleanQuickly " + cacheData.selectedSize);

					if (cacheData.selectedSize > 0) {

						entry.clean(cacheData.path);

						cleanSize += cacheData.selectedSize;

					}

				}

			} else {

				break;

			}

		}

		// The long total is capped to fit an int: 3,000,000,000 bytes is reported as
		// 2,147,483,647.
		return (int) Math.min(cleanSize, Integer.MAX_VALUE);
	}

	@Override
	public void cancelTask() {

		running = false;

		if (entries != null) {
			for (BaseGarbageEntry entry : entries) {

				entry.running = false;

			}
		}

		this.cancel(true);

	}

	@Override
	protected Object doInBackground(Object[] params) {

		return cleanInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {

		// Integer byte count, capped at Integer.MAX_VALUE.
		finish((Integer) result);

	}

	/**
	 * 清理完成
	 * 
	 * @param cleanSize
	 */
	protected void finish(Integer cleanSize) {

		super.onPostExecute(cleanSize);

	}

	@Override
	protected void onProgressUpdate(Object... values) {

		Integer percentage = (Integer) values[0];

		GarbageCleanEngine$OnScanListener$ScanState state = (GarbageCleanEngine$OnScanListener$ScanState) values[1];

		Integer cleanSize = (Integer) values[2];

		// The listener is called without a null check, so the constructor must be given one.
		listener.onScanEvent(percentage, state, cleanSize);

		super.onProgressUpdate(values);
	}

}

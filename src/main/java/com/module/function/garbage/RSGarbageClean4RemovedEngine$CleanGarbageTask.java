/*
 * Background task that deletes every row of one garbage entry with a positive selectedSize, then
 * reports the total once, at 100 percent with state Cleaned. doInBackground forwards to
 * cleanInBackground, which takes the entry from args[0], cleans it and publishes the result.
 * onProgressUpdate unpacks percentage, state and size in that order and passes them on only if a
 * listener is set.
 */
package com.module.function.garbage;

import android.os.AsyncTask;

import project.rising.log.Logger;

import java.util.List;

public class RSGarbageClean4RemovedEngine$CleanGarbageTask extends AsyncTask {

	private GarbageCleanEngine$OnScanListener listener;

	private BaseGarbageEntry entry;

	private boolean running = true;

	private int cleanEntry() {

		int cleanSize = 0;

		if (entry != null) {

			List<BaseGarbageEntry$Data> datas = entry.dataList;

			BaseGarbageEntry$Data data;

			// The running flag is checked before each row, so clearing it stops the loop before
			// the next deletion.
			for (int i = 0; i < datas.size(); i++) {

				if (running) {

					data = datas.get(i);

					Logger.logError("", "===cleanQuickly " + data.selectedSize);

					if (data.selectedSize > 0) {

						entry.clean(data.path);

						cleanSize += data.selectedSize;

					}

				} else {

					break;

				}

			}

		}

		return cleanSize;
	}

	protected Integer cleanInBackground(Object... args) {

		entry = (BaseGarbageEntry) args[0];

		Integer clean = cleanEntry();

		this.publishProgress(100, GarbageCleanEngine$OnScanListener$ScanState.Cleaned, clean);

		return clean;
	}

	@Override
	protected Object doInBackground(Object[] args) {

		return cleanInBackground(args);
	}

	@Override
	protected void onProgressUpdate(Object... values) {

		Integer percentage = (Integer) values[0];

		GarbageCleanEngine$OnScanListener$ScanState state = (GarbageCleanEngine$OnScanListener$ScanState) values[1];

		Integer cleanSize = (Integer) values[2];

		if (listener != null) {
			listener.onScanEvent(percentage, state, cleanSize);
		}

		super.onProgressUpdate(values);
	}

}

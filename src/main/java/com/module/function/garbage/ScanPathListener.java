/*
 * Path listener that feeds each reported path to the scanners tied to one root key. It turns the
 * growing scanned length into a progress percentage and stops the task once the estimated total is
 * reached.
 */
package com.module.function.garbage;

import project.rising.log.Logger;

import java.io.File;

class ScanPathListener implements GarbageCleanEngine$OnPathListener {

	final GarbageCleanEngine$ScanEntryTask task;
	final String path;
	final Long totalLength;

	ScanPathListener(GarbageCleanEngine$ScanEntryTask task, String path, Long totalLength) {

		this.task = task;
		this.path = path;
		this.totalLength = totalLength;

	}

	@Override
	public boolean onPathEvent(String path, GarbageCleanEngine$OnPathListener$Type type) {

		boolean stopped = false;

		File file = new File(path);

		// A file adds its length, while a PACKAGE event always adds 1, matching the package count
		// in the total.
		long length = file.length();

		if (type == GarbageCleanEngine$OnPathListener$Type.PACKAGE) {

			length = 1;

		}

		task.scannedLength += length;

		int percentage;

		long[][] lengths;

		for (BaseGarbageEntry entry : task.entries) {
			if (task.running) {

				// This path is the root key, so SDCARD2 reaches every scanner whose scanType is
				// SDCARD.
				if (this.path.startsWith(entry.scanType)) {

					entry.scanPath(path);

					if (totalLength > 0) {

						// With totalLength 1000, a scanned length of 990 gives 99 and the scan
						// continues; 1000 gives 100 and stops the task.
						percentage = (int) (100 * task.scannedLength / totalLength);

						// stop once the estimated total has been reached
						if (totalLength > 100 && percentage > 99) {

							Logger.logError("", "===onPathEvent 99 "
									+ task.scannedLength + " " + totalLength);

							task.stopScan();

							return true;

						}

					} else {

						percentage = 0;

					}

					lengths = task.collectLengths();

					task.publishProgress(percentage, GarbageCleanEngine$OnScanListener$ScanState.Scanning,
							path, lengths);

				}

			} else {

				stopped = true;

				break;

			}

		}

		return stopped;

	}
}

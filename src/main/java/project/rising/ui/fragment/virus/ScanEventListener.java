/*
 * Scan-progress callback that turns engine events into shared fragment state and into messages for
 * the fragment's handler2, so view updates happen in ScanHandler rather than here. For each event,
 * args[0] is the running count passed on as arg1, args[1] is the package or file being scanned,
 * and args[2] is an optional detection record. Detections are added to scanResults, and a
 * VirusInfo row built from each goes into virusItems and checkedItems, with contains checks
 * against duplicates. FINISHED resets these collections, loads the grouped results and sends
 * handler code 1, 2, 3 or 4.
 */
package project.rising.ui.fragment.virus;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.module.function.virusscan.IVirusScanListener;
import com.module.function.virusscan.IVirusScanListener$Event;
import com.module.function.virusscan.IVirusScanListener$Type;
import com.module.function.virusscan.VirusScanInfo;
import com.module.function.virusscan.storage.model.VirusInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描事件的回调
 */
class ScanEventListener implements IVirusScanListener {
	final VirusScanFragment fragment;

	ScanEventListener(VirusScanFragment svfragment) {
		this.fragment = svfragment;
	}

	@Override
	public void onVirusScanEvent(IVirusScanListener$Event event, IVirusScanListener$Type type, Object... args) {
		// Status events and calls with fewer than two arguments are ignored. Handled events
		// read args[2] only when it is present.
		if (type != IVirusScanListener$Type.STATUS && args.length >= 2) {
			switch (event) {
			// Cloud results only record the detection; no row or progress message is produced for
			// them.
			case CLOUD_SCANNING:
				if (args.length > 2 && args[2] != null) {
					VirusScanInfo info = (VirusScanInfo) args[2];
					if (!fragment.scanResults.contains(info)) {
						fragment.scanResults.add(info);
					}
				}
				break;
			case SCANNING:
				// An installed package: the visible row takes the app label as appName and the
				// package name as filePath.
				if (args[1] instanceof PackageInfo) {
					PackageInfo ei = (PackageInfo) args[1];
					if (args.length > 2 && args[2] != null) {
						VirusScanInfo info = (VirusScanInfo) args[2];
						if (!fragment.scanResults.contains(info)) {
							fragment.scanResults.add(info);
						}
						VirusInfo result = new VirusInfo();
						result.appName = ei.applicationInfo.loadLabel(
								fragment.context.getPackageManager())
								.toString();
						result.filePath = ei.packageName;
						result.virusState = info.getVirusState().ordinal();
						result.virusType = info.getType();
						result.virus = info.getVirusName();

						// contains relies on VirusInfo.equals, so whether a repeated report adds a
						// second row depends on that class; a new row starts unchecked (0) and
						// passes this event's type to updateThreatType.
						if (!fragment.virusItems.contains(result)) {
							fragment.virusItems.add(result);
							fragment.checkedItems.put(result, 0);
							fragment.updateThreatType(type);
						}
					}
					// A progress message (what 0) is sent for every scanned package, detected or
					// not; args[0] must be an Integer or the unboxing cast fails.
					Message msg = new Message();
					msg.obj = fragment.createAppItem(ei, type);
					msg.what = 0;
					msg.arg1 = (Integer) args[0];
					fragment.handler2.sendMessage(msg);
					break;
				}
				// Files follow the same steps, with the absolute path as appName and the path as
				// given as filePath.
				if (args[1] instanceof File) {
					File file = (File) args[1];
					if (args.length > 2 && args[2] != null) {
						VirusScanInfo info = (VirusScanInfo) args[2];
						VirusInfo result = new VirusInfo();
						if (!fragment.scanResults.contains(info)) {
							fragment.scanResults.add(info);
						}
						result.appName = file.getAbsolutePath();
						result.filePath = file.getPath();
						result.virusState = info.getVirusState().ordinal();
						result.virusType = info.getType();
						result.virus = info.getVirusName();

						if (!fragment.virusItems.contains(result)) {
							fragment.virusItems.add(result);
							fragment.checkedItems
									.put(result, 0);
							fragment.updateThreatType(type);
						}
					}

					Message msg = new Message();
					// Unlike packages, the File itself is sent, and ScanHandler shows its name.
					msg.obj = args[1];
					msg.what = 0;
					msg.arg1 = (Integer) args[0];
					fragment.handler2.sendMessage(msg);
				}
				break;
			// Code 5 makes ScanHandler show the cloud-query status text.
			case CLOUDING:
				fragment.handler2.obtainMessage(5)
						.sendToTarget();
				break;
			case FINISHED:
				// Cleared before anything else, so ScanToggleListener and DismissStopListener
				// treat the scan as over.
				fragment.scanning = false;
				// 取消进度条窗口
				if (fragment.dialog != null && fragment.dialog.isShowing()) {
					fragment.dialog.dismiss();
				}
				// Upload runs before scanResults is cleared below, while that list still holds
				// this run's detections.
				fragment.uploadResults();

				fragment.scanResults.clear();
				fragment.checkedItems.clear();
				// virusItems is replaced by a list from the engine's grouped results; with several
				// keys the loop leaves the list and groupId of the last key in the map's iteration
				// order. With an empty map, virusItems keeps the rows gathered during the scan.
				fragment.groupedItems = fragment.engine.getGroupedResults();
				if (fragment.groupedItems.size() > 0) {
					for (Integer i : fragment.groupedItems.keySet()) {
						fragment.groupId = i;
						fragment.virusItems.clear();
						fragment.virusItems = (ArrayList<VirusInfo>) fragment.groupedItems.get(i);
					}
				}
				fragment.resetChecks();

				// Outcome priority: exiting (code 4 closes the activity), then cancelled (code 3
				// re-checks the rows), then found rows (code 2 with the row count as arg1), else
				// code 1 resets the screen.
				if (fragment.exiting2) {
					fragment.handler2.obtainMessage(4)
							.sendToTarget();
				} else if (fragment.cancelled) {
					fragment.handler2.obtainMessage(3)
							.sendToTarget();
				} else if (fragment.virusItems.size() > 0) {
					fragment.handler2.obtainMessage(2)
							.sendToTarget();
					fragment.handler2.obtainMessage(2,
							fragment.virusItems.size(), 2)
							.sendToTarget();
				} else {
					fragment.handler2.obtainMessage(1)
							.sendToTarget();
				}
				break;
			default:
				break;
			}
		}
	}
}

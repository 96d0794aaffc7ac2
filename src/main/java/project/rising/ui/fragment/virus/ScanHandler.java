/*
 * Runs on the handler's thread and applies the messages sent by ScanEventListener to the
 * fragment's views: code 0 advances progress, 1 resets to the original state, 2 shows results, 3
 * chooses between 1 and 2, 4 closes the activity and 5 shows cloud-query text.
 */
package project.rising.ui.fragment.virus;

import android.os.Handler;
import android.os.Message;

import com.module.function.virusscan.IVirusScanListener$Type;

import java.io.File;

import project.rising.R;
import project.rising.ui.fragment.base.FunctionScanFragment.FuncState;
import project.rising.ui.model.VirusScanItem;

class ScanHandler extends Handler {
	final VirusScanFragment fragment;

	ScanHandler(VirusScanFragment vsfragment) {
		this.fragment = vsfragment;

	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped, since getString and
		// getResources need an attached fragment.
		if (!fragment.attached)
			return;

		switch (msg.what) {
		case 0:// 扫描进度
			if (msg.obj instanceof VirusScanItem) {
				VirusScanItem item = (VirusScanItem) msg.obj;
				fragment.appItems.add(item);
				fragment.showVirusScanName(fragment.getString(R.string.zy_057)
						+ item.name);
				fragment.setReportItems(fragment.appItems);
			} else if (msg.obj instanceof File) {
				File file = (File) msg.obj;
				fragment.showVirusScanName(fragment.getString(R.string.zy_057)
						+ fragment.getFileName(file));
			}

			int count = msg.arg1;
			fragment.showScore(count);

			// totalCount stays -1 until a COUNT event arrives, and 0 is skipped to avoid dividing
			// by zero; e.g. count 30 of 120 gives 100 * 0.25 = 25.
			if (fragment.totalCount != -1 && fragment.totalCount != 0) {
				int grade = (int) (100 * (count / (float) fragment.totalCount));
				fragment.setVelometerProgress(grade);
			}
			break;
		case 1:
			// Resetting to -1 marks the total as unknown for the next run, and the scan as not
			// started, so the button starts the next one.
			fragment.totalCount = -1;
			fragment.scanState = -1;
			fragment.stopVelometer2();
			fragment.switchState(FuncState.ORIGINAL);
			break;
		case 2:// 扫描完毕
			fragment.scanState = 2;
			fragment.stopVelometer2();
			fragment.showVirusResults(fragment.virusItems,
					fragment.checkedItems);
			fragment.setSecondaryText(fragment.getString(R.string.multimaid_home_btn_frame_3));
			// arg1 carries the number of rows, as sent by ScanEventListener or by case 3.
			fragment.showFunctionResult(msg.arg1);
			fragment.updateThreatType(IVirusScanListener$Type.DANGER);
			fragment.setFunctionProgress(fragment.getResources()
					.getColor(R.color.shape_bg));
			fragment.setVirusScanning(false);
			break;
		case 3:
			// Re-sends through the same handler instead of handling inline, choosing results or
			// reset by whether any rows were collected.
			if (fragment.virusItems.size() > 0) {
				fragment.handler2.obtainMessage(2,
						fragment.virusItems.size(), 2)
						.sendToTarget();
			} else {
				fragment.handler2.obtainMessage(1)
						.sendToTarget();
			}
			break;
		case 4:
			if (fragment.loadingDialog.isShowing()) {
				fragment.loadingDialog.dismiss();
			}
			// Closes the hosting activity; ScanEventListener sends this code when the fragment's
			// exiting2 flag was set at FINISHED.
			fragment.getActivity().finish();
			break;
		case 5:
			fragment.showVirusScanName(fragment.getString(R.string.zy_063));
			break;
		default:
			break;
		}
	}
}

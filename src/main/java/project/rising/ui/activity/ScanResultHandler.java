/*
 * Builds the finance scan dialog's rows from messages sent while the scan runs. Code 20 adds a
 * status row, code 30 marks a found problem, and code 40, sent once the checks are done, either
 * closes the dialog or offers the button. The scanning flag carries state from 30 to 40, and
 * statusIcon carries the last status row from 20 to 30.
 */
package project.rising.ui.activity;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;

class ScanResultHandler extends Handler {

	final FinanceAppScanActivity activity;

	ScanResultHandler(FinanceAppScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.context.getResources().getColorStateList(R.color.menu_text);
		switch (msg.what) {
		case 20: {
			LinearLayout child = (LinearLayout) LayoutInflater.from(
					activity.context).inflate(R.layout.scan_status_row, null);

			// Stores the new row's icon on the activity so a later code 30 can switch it; a 30
			// before any 20 would find no icon.
			activity.statusIcon = (ImageView) child
					.findViewById(R.id.status_icon);
			TextView tvBlackCount = (TextView) child
					.findViewById(R.id.status_text);
			tvBlackCount.setText(activity.statusMessage);
			ColorStateList csl = activity.context.getResources()
					.getColorStateList(R.color.dialog_content_text_color);
			tvBlackCount.setTextColor(csl);

			activity.scanDialog.getLayout().addView(child);
			activity.putResult(1);
		}
			break;
		case 30: {

			// Cleared so the following code 40 keeps the dialog open and shows the button rather
			// than auto-dismissing.
			activity.scanning = false;

			activity.statusIcon.setImageResource(R.drawable.optimization_warning);
			LinearLayout child = (LinearLayout) LayoutInflater.from(
					activity.context).inflate(R.layout.scan_result_row, null);
			TextView tvTip = (TextView) child.findViewById(R.id.status_text);
			TextView tvSubTip = (TextView) child
					.findViewById(R.id.status_sub_text);
			tvSubTip.setVisibility(View.GONE);
			tvTip.setText(activity.resultMessage);
			ColorStateList csl = activity.context.getResources()
					.getColorStateList(R.color.red);
			tvTip.setTextColor(csl);

			activity.scanDialog.getLayout().addView(child);
			activity.putResult(1);
		}
			break;
		case 40: {
			// Still scanning means no code 30 arrived, so the dialog closes itself after one
			// second; otherwise the user ends the scan with the button.
			if (activity.scanning) {
				new Thread(new DismissDelayTask(this)).start();
			} else {
				activity.scanDialog.getButton().setVisibility(View.VISIBLE);
				activity.scanDialog.getButton().setOnClickListener(
						new RetryClickListener(this));
			}
		}
			break;
		}
		super.handleMessage(msg);
	}
}

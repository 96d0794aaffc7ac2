/*
 * Handles the UI side of the scan handshake and draws the dialog rows. Message 20 adds a white
 * status row and remembers its icon. Message 30 clears scanSafe, swaps that icon and adds a red
 * result row. Both then call postSignal(1) to release the scan thread, and message 40 ends the
 * scan.
 */
package project.rising.ui.fragment.financeguard;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;

class FinanceScanHandler extends Handler {
	final FinanceAppScanFragment finance;

	FinanceScanHandler(FinanceAppScanFragment financeAppScanFragment) {
		finance = financeAppScanFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int flag = msg.what;
		ColorStateList activateColor = finance.context.getResources()
				.getColorStateList(R.color.menu_text);
		switch (flag) {
		// 显示检查状态
		case 20:
			LinearLayout statue = (LinearLayout) LayoutInflater.from(
					finance.context).inflate(R.layout.ebank_scan_in, null);
			finance.statusIcon = (ImageView) statue
					.findViewById(R.id.ebank_status_icon);
			TextView statueText = (TextView) statue
					.findViewById(R.id.ebank_status_text);
			statueText.setText(finance.statusText);
			statueText.setTextColor(finance.context.getResources()
					.getColorStateList(R.color.wlan_white));
			finance.scanDialog.getLayout().addView(statue);
			// Without this postSignal the scan thread stays blocked in awaitSignal for good.
			finance.postSignal(1);
			break;
		// 检查结果
		case 30:
			finance.scanSafe = false;
			// Uses the icon from the latest status row, so a 30 must follow a 20.
			finance.statusIcon.setImageResource(R.drawable.ebank_status_dgz);
			LinearLayout result = (LinearLayout) LayoutInflater.from(
					finance.context).inflate(R.layout.ebank_scan_result, null);
			TextView resultText = (TextView) result
					.findViewById(R.id.ebank_status_text);
			TextView resultCount = (TextView) result
					.findViewById(R.id.ebank_status_count);
			resultCount.setVisibility(View.GONE);
			resultText.setText(finance.resultText);
			resultText.setTextColor(finance.context.getResources()
					.getColorStateList(R.color.wlan_red));
			finance.scanDialog.getLayout().addView(result);
			finance.postSignal(1);
			break;
		case 40:
			// When scanSafe is still true, the dialog closes after a delay on a separate thread.
			// Otherwise it stays open and its button finishes the activity.
			if (finance.scanSafe) {
				// 如果安全直接关闭对话框
				new Thread(new CloseScanTask(this))
						.start();
			} else {
				finance.scanDialog.getButton().setVisibility(View.VISIBLE);
				finance.scanDialog.getButton().setOnClickListener(
						new FinishClickListener(this));
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}

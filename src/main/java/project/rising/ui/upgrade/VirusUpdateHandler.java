/*
 * Applies virus-database update messages to the owner controller's progress dialog. Each message
 * first dismisses any loading dialog, then updates the dialog or closes it. It can switch between
 * the normal and done layouts, show counts or progress, or close the dialog and signal
 * noDialogHandler. notifyVirusUpdate starts the service action that begins the virus update.
 */
package project.rising.ui.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import project.rising.R;

/**
 * 病毒库更新处理Handler
 * 
 */
class VirusUpdateHandler extends Handler {
	/**
	 * 所属上级Controller
	 */
	final UpgradeDialogController owner;

	/**
	 * 病毒库更新处理Handler
	 * @param owner 所属上级Controller
	 */
	VirusUpdateHandler(UpgradeDialogController owner) {
		this.owner = owner;
	}

	/**
	 * 通知病毒库更新
	 */
	public void notifyVirusUpdate() {
		owner.startServiceWithAction("com.rising.UPDATE_FILE_VIRUS");
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.loadingDialog != null)
			owner.loadingDialog.dismiss();

		String message;
		switch (msg.what) {
		case 2700:// 部分已完成
			owner.showDownloadProgressDialog();
			// 切换到已完成部分显示的区域
			owner.normalLayout.setVisibility(View.GONE);
			owner.doneLayout.setVisibility(View.VISIBLE);

			final String fmt = owner.context.getString(R.string.update_downloaderrcount);
			// arg1 carries the count formatted into the done text.
			message = String.format(fmt, String.valueOf(msg.arg1));
			owner.doneText.setText(message);
			break;
		case 2300: // Updating size:size
			owner.showDownloadProgressDialog();
			Bundle bundle = msg.getData();
			int size = bundle.getInt("size"); //$NON-NLS-1$
			// The completed count arrives in the message bundle under "size".
			message = String.format(owner.context.getString(R.string.completenum), size);
			// 设置已完成部分显示的内容
			owner.doneText.setText(message);
			break;
		case 2400: // UpdateDone
			final int PROGRESS_FINISH = 100;
			owner.progressBar.setProgress(PROGRESS_FINISH);
			// 切换到正常部分显示的区域
			owner.normalLayout.setVisibility(View.VISIBLE);
			owner.doneLayout.setVisibility(View.GONE);
			break;
		case 2800: {// 切换到正常部分显示的区域
			owner.normalLayout.setVisibility(View.VISIBLE);
			owner.doneLayout.setVisibility(View.GONE);
			break;
		}
		case 2500: { // 无需更新
			// The toast appears only while the dialog is showing. The dialog is dismissed and
			// cleared either way.
			if (owner.dialog != null && owner.dialog.isShowing()) {
				message = owner.context.getString(R.string.update_virusdb_noupdate);
				Toast.makeText(owner.context, message, Toast.LENGTH_LONG).show();
			}
			if (owner.dialog != null) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			// Both no-update and failure end with message 0 to noDialogHandler.
			owner.noDialogHandler.sendEmptyMessage(0);
			break;
		}
		case 2600: { // UpdateFailed
			if (owner.dialog != null && owner.dialog.isShowing()) {
				final String errorMsg = (String) msg.obj;
				if (errorMsg != null) {
					String info = owner.context.getString(R.string.update_virus_faile_reason);
					info += errorMsg;
					Toast.makeText(owner.context, info, Toast.LENGTH_SHORT).show();
				}
			}
			if (owner.dialog != null) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			owner.noDialogHandler.sendEmptyMessage(0);
			break;
		}
		case 2900: // DownloadFailed
			if (owner.dialog != null)
				owner.dialog.dismiss();
			// Unlike no-update and failure, this path dismisses the dialog but keeps the
			// reference, then shows a loading dialog with the connection error text.
			owner.showLoadingDialog(owner.context.getString(R.string.connection_error));
			break;
		}
		super.handleMessage(msg);
	}
}

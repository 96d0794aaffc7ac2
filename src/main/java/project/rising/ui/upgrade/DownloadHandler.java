package project.rising.ui.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.module.base.util.FileOpener;

import java.io.IOException;

import project.rising.R;

/**
 * 下载进度处理Handler
 * 
 */
class DownloadHandler extends Handler {
	/**
	 * 所属上级Controller
	 */
	final UpgradeDialogController owner;

	/**
	 * 下载进度处理Handler
	 * @param owner 所属上级Controller
	 */
	DownloadHandler(UpgradeDialogController owner) {
		this.owner = owner;
	}

	/**
	 * 授权并安装应用
	 * @param path 应用文件路径
	 */
	private void chmodAndInstall(String path) {
		try {
			// The chmod runs in a separate process and is not waited for, so the install below may
			// start before the permission change lands; a failure to launch it is only logged and
			// install still proceeds.
			java.lang.Runtime.getRuntime().exec(new String[] { "chmod", "644", path }); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOpener.installApk(owner.context, path);
	}

	/**
	 * 通知应用升级
	 */
	public void notifyAppUpdate() {
		sendEmptyMessage(1100);
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message first clears the loading dialog, so an error message shown below replaces
		// rather than stacks on it.
		if (owner.loadingDialog != null)
			owner.loadingDialog.dismiss();

		switch (msg.what) {
		case 1300: // Progressing
			// Builds the progress dialog if it is missing without showing it (false), as opposed
			// to true from the flag dispatcher, which shows it when an app update begins.
			owner.showProgressDialog(false);
			Bundle bundle = msg.getData();
			// size is already a percentage, e.g. 42 sets the bar to 42 and the text to "42%".
			int size = bundle.getInt("size"); //$NON-NLS-1$
			owner.progressBar.setProgress(size);
			owner.progressText.setText(size+"%"); //$NON-NLS-1$
			break;
		case 1100: // UPDATE_FILE_APP
			owner.startServiceWithAction("com.rising.UPDATE_FILE_APP");
			break;
		case 1400: { // Finished
			if (owner.dialog != null) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			// obj carries the downloaded file path; a null path closes the dialog without
			// installing.
			String path = (String) msg.obj;
			if (path != null) {
				chmodAndInstall(path);
			}
			break;
		}
		case 1500: // ErrorDownload
			if (owner.dialog != null) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			owner.showLoadingDialog(owner.context.getString(R.string.downloading_error));
			break;
		}
		// Runs for every message, including codes none of the cases match.
		super.handleMessage(msg);
	}
}

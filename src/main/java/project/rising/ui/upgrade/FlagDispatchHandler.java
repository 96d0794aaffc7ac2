/*
 * Turns a bit set of pending update kinds into a UI action: postFlags overwrites the stored bits
 * and queues an empty message. Each message serves at most one kind, virus (2) before app (1),
 * clearing that bit before asking the owner to start the update.
 */
package project.rising.ui.upgrade;

import android.os.Handler;
import android.os.Message;

/**
 * 标记调度Handler
 * 
 */
class FlagDispatchHandler extends Handler {

	/**
	 * 所属上级Controller
	 */
	final UpgradeDialogController owner;

	/**
	 * 标记调度Handler
	 * @param owner 所属上级Controller
	 */
	FlagDispatchHandler(UpgradeDialogController owner) {
		this.owner = owner;
	}

	/**
	 * 待调度标记
	 */
	private int pendingFlags;

	/**
	 * 设置待调度标记并触发调度
	 * @param flags 标记 (1 = App, 2 = Virus)
	 */
	public void postFlags(int flags) {
		pendingFlags = flags;
		sendEmptyMessage(0);
	}

	@Override
	public void handleMessage(Message msg) {
		// With flags 3, this message handles only the virus bit and leaves bit 1 set for a later
		// message.
		if ((pendingFlags & 2) > 0) { // Virus
				owner.showDownloadProgressDialog();
				if (!owner.manualCheck && owner.dialog != null)
					owner.dialog.show();
				pendingFlags &= ~2;
				owner.virusDbHandler.notifyVirusUpdate();
		} else if ((pendingFlags & 1) > 0) { // App
				owner.showProgressDialog(true);
				pendingFlags &= ~1;
				owner.progressHandler.notifyAppUpdate();
		}
	}
}

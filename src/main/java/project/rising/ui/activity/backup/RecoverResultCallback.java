package project.rising.ui.activity.backup;

import com.module.function.backup.StatusListener;

/** The restore's steps (type 4) go to the screen with their count. */
class RecoverResultCallback implements StatusListener {
	final CloudyRecoverActivity owner;

	RecoverResultCallback(CloudyRecoverActivity activity) {
		owner = activity;
	}

	@Override
	public void onStatus(int type, int code, Object value) {
		if (type == 4) {
			owner.onRecoverProgress(code, value == null ? 0 : ((Integer) value).intValue());
		}
	}
}

/*
 * Status-message counterpart to LockScreenHandler, installed on the same pattern view through
 * setStatusHandler. Codes 20 and 50 show an error text and schedule a pattern clear, 40 toggles
 * the lock status and finishes, and other codes are ignored.
 */
package project.rising.ui.activity;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

class LockScreenResetHandler extends Handler {
	
	final SecurityAppLockedScreenActivity activity;
	
	LockScreenResetHandler(SecurityAppLockedScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int flag = msg.what;

		if (flag == 20) {

			activity.statusView.setText(activity.getString(R.string.lock_input_n_error));

			activity.lockPatternView.clearPatternDelayed(activity.delayMillis);
		} else if (flag == 40) {
			activity.toggleLockAndFinish();
		} else if (flag == 50) {

			activity.statusView.setText(activity.getString(R.string.lock_input_n_error2));

			activity.lockPatternView.clearPatternDelayed(activity.delayMillis);

		}
	}
}

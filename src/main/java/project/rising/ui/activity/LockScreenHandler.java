/*
 * Turns message codes from the lock pattern view into updates on SecurityAppLockedScreenActivity,
 * whose hintView, statusView and lockPatternView it writes directly. Codes 10, 20, 30 and 50
 * change hint or status text and schedule a clear of the drawn pattern. Code 40 toggles the app's
 * lock status and closes the screen. Any other code is ignored.
 */
package project.rising.ui.activity;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

/**
 * Handles pattern results from LockPatternView. The drawn pattern is cleared delayMillis after
 * each message, without blocking the UI thread.
 */
class LockScreenHandler extends Handler {

	final SecurityAppLockedScreenActivity activity;

	LockScreenHandler(SecurityAppLockedScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		int flag = msg.what;

		if (flag == 10) {
			activity.lockPatternView.clearPatternDelayed(activity.delayMillis);
		} else if (flag == 20) {

			activity.statusView.setText(activity
					.getString(R.string.lock_input_y_error));

			// Recorded input points are emptied at once so the next attempt starts fresh, while
			// the drawn lines stay visible until the delayed clear.
			activity.lockPatternView.getInputPoints().clear();

			activity.lockPatternView.clearPatternDelayed(activity.delayMillis);

			// The literal comes first so a missing security_options extra (null) falls through to
			// the init title, as does any value other than "1".
			if ("1".equals(activity.securityOptions)) {
				activity.hintView.setText(activity
						.getString(R.string.security_manage_password_upate_title));
			} else {
				activity.hintView.setText(activity
						.getString(R.string.security_manage_password_init_title));
			}

		} else if (flag == 30) {

			activity.hintView.setText(activity
					.getString(R.string.lock_confirm_password_text));

			activity.lockPatternView.clearPatternDelayed(activity.delayMillis);

		} else if (flag == 40) {
			activity.toggleLockAndFinish();
		} else if (flag == 50) {

			activity.statusView.setText(activity
					.getString(R.string.lock_input_n_error2));
			activity.lockPatternView.clearPatternDelayed(activity.delayMillis);
		}
		
	};
}

package project.rising.ui.activity.defense;

import android.os.Handler;
import android.os.Message;

import com.module.function.homeoptimize.HomeOptimizeUtil.FACE_TYPE;

import project.rising.R;

/**
 * Message 0: a failure prompt has been shown long enough; the screen shows the defense's prompt again.
 */
class DefenseHandler extends Handler {
	final DefensePermissionActivity activity;

	DefenseHandler(DefensePermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.setStateLevel(FACE_TYPE.LEVEL_4, activity.getString(R.string.defense_prompt_content));
		}
	}
}

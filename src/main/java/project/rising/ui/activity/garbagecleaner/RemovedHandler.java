package project.rising.ui.activity.garbagecleaner;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import project.rising.R;

/**
 * Told by CleanClickListener once the files are cleaned (obj: the size text); shows it and closes.
 */
class RemovedHandler extends Handler {
	final GarbagePackageRemovedActivity activity;

	RemovedHandler(GarbagePackageRemovedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, activity.getString(R.string.gp_dialog_cleanss, msg.obj),
				Toast.LENGTH_SHORT).show();
		activity.cleanAndFinish();
	}
}

package project.rising.ui.activity.optimize;

import android.os.Handler;

/** The memory clean screen's handler (its events come through onCleanEvent on the UI thread). */
class MemoryCleanHandler extends Handler {
	final PhoneMemoryCleanActivity activity;

	MemoryCleanHandler(PhoneMemoryCleanActivity activity) {
		this.activity = activity;
	}
}

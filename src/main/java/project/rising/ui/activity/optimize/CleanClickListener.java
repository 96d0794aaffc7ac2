package project.rising.ui.activity.optimize;

import android.view.View;

/** The memory clean button: cleans the chosen apps. */
class CleanClickListener implements View.OnClickListener {
	final PhoneMemoryCleanActivity activity;

	CleanClickListener(PhoneMemoryCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startClean();
	}
}

package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/** Confirms deleting one blocked SMS or call from the log. */
class OkClickListener extends DialogDismissListener {
	final Runnable delete;

	OkClickListener(InterceptSmsActivity activity, int position) {
		delete = () -> activity.deleteRecord(position);
	}

	OkClickListener(InterceptTelActivity activity, int position) {
		delete = () -> activity.deleteRecord(position);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		delete.run();
	}
}

package project.rising.ui.activity.garbagecleaner;

import android.content.DialogInterface;

/** The dialog's cancel button: leaves the files and closes. */
class CancelClickListener implements DialogInterface.OnClickListener {
	final GarbagePackageRemovedActivity activity;

	CancelClickListener(GarbagePackageRemovedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cleanAndFinish();
	}
}

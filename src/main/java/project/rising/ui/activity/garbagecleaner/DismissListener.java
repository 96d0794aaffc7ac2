package project.rising.ui.activity.garbagecleaner;

import android.content.DialogInterface;

/** A cancelled dialog (back key) leaves the files and closes, as the cancel button does. */
class DismissListener implements DialogInterface.OnCancelListener {
	final GarbagePackageRemovedActivity activity;

	DismissListener(GarbagePackageRemovedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cleanAndFinish();
	}
}

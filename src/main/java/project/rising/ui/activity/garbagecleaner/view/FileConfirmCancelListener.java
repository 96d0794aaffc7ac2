package project.rising.ui.activity.garbagecleaner.view;

import android.content.DialogInterface;

/** Leaves the row of files to delete with care unchosen. */
class FileConfirmCancelListener implements DialogInterface.OnClickListener {
	final GarbageFileView view;

	FileConfirmCancelListener(GarbageFileView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

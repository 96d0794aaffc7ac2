package project.rising.ui.activity.garbagecleaner.view;

import android.content.DialogInterface;

/** Confirms choosing the row (index) of files to delete with care. */
class FileConfirmOkListener implements DialogInterface.OnClickListener {
	final GarbageFileView view;
	final int index;

	FileConfirmOkListener(GarbageFileView view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FileCheckClickListener.check(view, index, true);
	}
}

package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

/** The one-tap clean button of the junk file list. */
class FileAkeyClickListener implements View.OnClickListener {
	final GarbageFileView view;

	FileAkeyClickListener(GarbageFileView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startClean();
	}
}

package project.rising.ui.activity.garbagecleaner;

import project.rising.ui.CheckListener;

/** The header's check box on the junk file list: chooses all rows or none. */
class GarbageFileListener implements CheckListener {
	final GarbageCleanActivity activity;

	GarbageFileListener(GarbageCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		activity.garbageFileView.selectAll(checked);
	}
}

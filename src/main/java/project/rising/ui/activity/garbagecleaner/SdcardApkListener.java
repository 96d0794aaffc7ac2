package project.rising.ui.activity.garbagecleaner;

import project.rising.ui.CheckListener;

/** The header's check box on the APK list: chooses all rows or none. */
class SdcardApkListener implements CheckListener {
	final GarbageCleanActivity activity;

	SdcardApkListener(GarbageCleanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		activity.sdcardApkView.selectAll(checked);
	}
}

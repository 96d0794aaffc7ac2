package project.rising.ui.activity.garbagecleaner.view;

import android.view.View;

/** The one-tap clean button of the APK list. */
class SdcardAkeyClickListener implements View.OnClickListener {
	final GarbageSdcardApkView view;

	SdcardAkeyClickListener(GarbageSdcardApkView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.reloadData();
	}
}

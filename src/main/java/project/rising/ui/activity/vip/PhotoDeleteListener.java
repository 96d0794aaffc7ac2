package project.rising.ui.activity.vip;

import project.rising.ui.RightListener;

/** The header's delete button: turns the photos' delete mode on or off. */
class PhotoDeleteListener implements RightListener {
	final PrivacyPhotoActivity activity;

	PhotoDeleteListener(PrivacyPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRight() {
		activity.adapter.deleteMode = !activity.adapter.deleteMode;
		activity.adapter.notifyDataSetChanged();
	}
}

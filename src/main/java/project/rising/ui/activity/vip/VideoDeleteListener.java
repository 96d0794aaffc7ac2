package project.rising.ui.activity.vip;

import project.rising.ui.RightListener;

/** The header's delete button: turns the videos' delete mode on or off. */
class VideoDeleteListener implements RightListener {
	final PrivacyVideoActivity activity;

	VideoDeleteListener(PrivacyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRight() {
		activity.adapter.deleteMode = !activity.adapter.deleteMode;
		activity.adapter.notifyDataSetChanged();
	}
}

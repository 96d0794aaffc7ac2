package project.rising.ui.activity.vip;

import project.rising.ui.RightListener;

/** The audio screen's delete button: turns the files' delete mode on or off. */
class DeleteClickListener implements RightListener {
	final PrivacyAudioActivity activity;

	DeleteClickListener(PrivacyAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRight() {
		PrivacyAudioAdapter adapter = (PrivacyAudioAdapter) activity.gridView.getAdapter();
		adapter.deleteMode = !adapter.deleteMode;
		adapter.notifyDataSetChanged();
	}
}

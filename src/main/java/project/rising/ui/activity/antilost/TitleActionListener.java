package project.rising.ui.activity.antilost;

import project.rising.ui.BackListener;

/** The title's back button leaves the assistant command screen. */
class TitleActionListener implements BackListener {
	final AntilostAssitentActivity owner;

	TitleActionListener(AntilostAssitentActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.exitActivity();
	}
}

package project.rising.ui.activity.antilost;

import project.rising.ui.BackListener;

/** The title's back button closes the command screen. */
class TitleBarClickListener implements BackListener {
	final AntiLostAssistFindOrderActivity owner;

	TitleBarClickListener(AntiLostAssistFindOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onBack() {
		owner.finishWithFlag();
	}
}

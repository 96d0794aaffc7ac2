package project.rising.ui.activity.antilost;

import android.view.View;

/** The send button: the chosen options are read and the sending confirmed. */
class SendButtonClickListener implements View.OnClickListener {
	final AntiLostAssistFindOrderActivity owner;

	SendButtonClickListener(AntiLostAssistFindOrderActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.confirmSend();
	}
}

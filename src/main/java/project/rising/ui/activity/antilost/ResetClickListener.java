package project.rising.ui.activity.antilost;

import android.view.View;

/** The send button: the checked options are read and the sending confirmed. */
class ResetClickListener implements View.OnClickListener {
	final AntilostAssitentActivity owner;

	ResetClickListener(AntilostAssitentActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.startCommand();
	}
}

package project.rising.ui.activity.vip;

import android.view.View;

/** A contact row's more button: the update and delete choices for that row. */
class MoreButtonListener implements View.OnClickListener {
	final PrivacyContactActivity activity;
	final int position;

	MoreButtonListener(PrivacyContactActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		PrivacyContactActivity.accessShowMoreDialog(activity, position);
	}
}

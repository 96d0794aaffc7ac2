package project.rising.ui.activity.antilost;

import android.view.View;

/** The list's button opens the page that adds a trusted SIM card. */
class AddSimClickListener implements View.OnClickListener {
	final TrustSIMCardActivity owner;

	AddSimClickListener(TrustSIMCardActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.openAddPage();
	}
}

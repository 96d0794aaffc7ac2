package project.rising.ui.fragment.secret;

import android.view.Gravity;

import project.rising.ui.view.OnRefreshListener;

/**
 * Shows or hides the fragment's popup each time a refresh event comes in.
 */
class PrivacyContactPopupToggle implements OnRefreshListener {
	final PrivacyContactFragment fragment;

	PrivacyContactPopupToggle(PrivacyContactFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		// If the popup is null, nothing happens.
		if (fragment.m_core != null) {
			if (fragment.m_core.isShowing())
				fragment.m_core.dismiss();
			else
				fragment.m_core.showAtLocation(
						fragment.contentLayout, Gravity.BOTTOM, 0, 0);
		}
	}
}

package project.rising.ui.fragment.secret;

import android.view.Gravity;

import project.rising.ui.view.OnRefreshListener;

/**
 * Toggles the quick menu: a second call dismisses what the first showed. Nothing happens while the
 * menu is null.
 */
class PrivacyContactPopupToggle implements OnRefreshListener {
	final PrivacyContactFragment fragment;

	PrivacyContactPopupToggle(PrivacyContactFragment fragment) {
		this.fragment = fragment;
	}

	public void onRefresh() {
		if (fragment.quickMenu != null) {
			if (fragment.quickMenu.isShowing())
				fragment.quickMenu.dismiss();
			else
				fragment.quickMenu.showAtLocation(
						fragment.contentLayout.findViewById(2131493075), Gravity.BOTTOM, 0, 0);
		}
	}
}

package project.rising.ui.fragment.secret;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

/**
 * Passes each settings child click straight to the fragment's setting handler.
 */
class PrivacySettingsClickListener implements ExpandGroupItemListener {
	final PrivacySettingsFragment fragment;

	PrivacySettingsClickListener(PrivacySettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChildClick(View view, int groupPos, int childPos) {
		// The group and child positions are passed on without change.
		fragment.onSettingClick(view, groupPos, childPos);
	}
}

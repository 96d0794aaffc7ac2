package project.rising.ui.fragment.secret;

import android.content.Intent;
import android.os.Bundle;

import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.view.OnRefreshListener;

/**
 * Opens the privacy settings screen when a refresh event comes in.
 */
class PrivacyFragmentSettingsClickListener implements OnRefreshListener {
	final PrivacyFragment fragment;

	PrivacyFragmentSettingsClickListener(PrivacyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		final Intent intent = new Intent(fragment.activity,
				FunctionSettingActivity.class);
		final Bundle arguments = new Bundle();
		// The settings type is put into a Bundle and attached to the intent as extras.
		arguments.putInt("FunctionSettingType", 6);
		intent.putExtras(arguments);
		fragment.startActivity(intent);
	}
}

/*
 * Opens the function settings screen, with setting type 10, from the anti-lost fragment's activity
 * when the bound view is clicked. No result is requested.
 */
package project.rising.ui.fragment.antilost;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionSettingActivity;

class SettingsClickListener implements View.OnClickListener {
	private final AntiLostFragment fragment;

	SettingsClickListener(AntiLostFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(fragment.activity,
				FunctionSettingActivity.class);
		intent.putExtra("FunctionSettingType", 10);
		fragment.startActivity(intent);
	}
}

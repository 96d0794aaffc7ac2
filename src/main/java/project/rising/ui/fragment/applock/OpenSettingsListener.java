/*
 * Handles the header's settings button: it marks the fragment as having opened settings and starts
 * FunctionSettingActivity with request code 10. SecurityAppLockFragment.onActivityResult then
 * checks that result for a security stop.
 */
package project.rising.ui.fragment.applock;

import android.content.Intent;

import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.view.OnRefreshListener;

class OpenSettingsListener implements OnRefreshListener
{
	final SecurityAppLockFragment fragment;
	
	OpenSettingsListener(SecurityAppLockFragment fgm)
	{
		fragment = fgm;
	}

	@Override
	public void onRefresh() {
		fragment.settingsOpened = true;
		
		Intent intent = new Intent(fragment.context,
				FunctionSettingActivity.class);
		intent.putExtra("FunctionSettingType", 53);
		fragment.startActivityForResult(intent, 10);
	}
}

package project.rising.ui.activity.defense;

import android.view.View;

import com.module.base.phoneinfo.PhoneInfo;

/**
 * The app detail's uninstall button.
 */
class UninstallClickListener implements View.OnClickListener {
	final AppPermissionActivity activity;

	UninstallClickListener(AppPermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PhoneInfo.uninstallApp(activity, activity.configData.packageName);
	}
}

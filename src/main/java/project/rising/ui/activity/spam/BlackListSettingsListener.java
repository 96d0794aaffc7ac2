package project.rising.ui.activity.spam;

import android.content.Intent;

import project.rising.ui.RightListener;

/**
 * The black list screen's settings header button: opens the intercept settings.
 */
class BlackListSettingsListener implements RightListener
{
	final InterceptBlackListActivity activity;

	BlackListSettingsListener(InterceptBlackListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRight()
	{
		activity.startActivity(new Intent(activity, InterceptSettingActivity.class));
	}
}

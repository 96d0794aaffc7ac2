package project.rising.ui.activity.secret;

import android.content.Intent;
import android.view.View;

/**
 * Change password: the app's gesture screen (content type 2) or its account password screen
 * (content type 6), as the kind chosen.
 */
class PrivacyChangePwdClickListener implements View.OnClickListener
{
	final PrivacySettingsActivity activity;

	PrivacyChangePwdClickListener(PrivacySettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClassName(activity, "project.rising.ui.activity.FunctionContentActivity");
		intent.putExtra("FunctionContentType", activity.gesturePwdEnabled ? 2 : 6);
		activity.startActivity(intent);
	}
}

package project.rising.ui.activity.secret;

import android.view.View;
import android.widget.AdapterView;

import project.rising.R;

/**
 * The password kind: 0 the account password, 1 the gesture; it is kept in "PrivacyGesturePwd".
 */
class PrivacyPwdTypeClickListener implements AdapterView.OnItemClickListener
{
	final PrivacySettingsActivity activity;

	PrivacyPwdTypeClickListener(PrivacySettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.gesturePwdEnabled = position == 1;
		activity.preferences.edit().putBoolean("PrivacyGesturePwd", activity.gesturePwdEnabled).commit();
		activity.adapter.resetChecked();
		activity.adapter.getCheckedMap().put(position, true);
		activity.adapter.notifyDataSetChanged();
		activity.changeItem.setText(activity.getString(activity.gesturePwdEnabled ? R.string.change_gesture_pwd : R.string.change_rising_pwd));
	}
}

package project.rising.ui.activity.antilost;

import android.view.View;

/** A settings row opens its page (the row's tag is its index). */
class SettingItemClickListener implements View.OnClickListener {
	final AntiLostSettingActivity owner;

	SettingItemClickListener(AntiLostSettingActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.openSettingPage(((Integer) v.getTag()).intValue());
	}
}

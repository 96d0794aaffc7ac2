package project.rising.ui.activity.antilost;

import android.view.View;

/** A settings row opens its page (the row's tag is its index). */
class SettingItemClickListener implements View.OnClickListener {
	final AntiLostSettingActivity owner;
	final AntiTheftSettingActivity owner2;

	SettingItemClickListener(AntiLostSettingActivity activity) {
		owner = activity;
		owner2 = null;
	}

	SettingItemClickListener(AntiTheftSettingActivity activity) {
		owner = null;
		owner2 = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (owner != null) {
			owner.openSettingPage(index);
		} else {
			owner2.onItemSelected(index);
		}
	}
}

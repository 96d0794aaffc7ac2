package project.rising.ui.activity.antilost;

import android.view.View;

/** The assistant switch of the settings screen flips and is stored. */
class CheckToggleListener implements View.OnClickListener {
	final AntiTheftSettingActivity owner;

	CheckToggleListener(AntiTheftSettingActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.checkBox.toggle();
		owner.antiLostStore.setEnabled(owner.checkBox.isChecked());
	}
}

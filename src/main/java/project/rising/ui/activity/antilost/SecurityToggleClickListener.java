package project.rising.ui.activity.antilost;

import android.view.View;

/** The anti-theft switch flips and is stored. */
class SecurityToggleClickListener implements View.OnClickListener {
	final AntiLostSettingActivity owner;

	SecurityToggleClickListener(AntiLostSettingActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.checkBox.toggle();
		owner.antiLostManager.setEnabled(owner.checkBox.isChecked());
	}
}

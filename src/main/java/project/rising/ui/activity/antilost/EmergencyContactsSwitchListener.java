package project.rising.ui.activity.antilost;

import android.view.View;

/** The emergency contacts' switch flips and is stored. */
class EmergencyContactsSwitchListener implements View.OnClickListener {
	final EmergencyContactsActivity owner;

	EmergencyContactsSwitchListener(EmergencyContactsActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.checkBox.toggle();
		owner.antiLostManager.setTrackingEnabled(owner.checkBox.isChecked());
	}
}

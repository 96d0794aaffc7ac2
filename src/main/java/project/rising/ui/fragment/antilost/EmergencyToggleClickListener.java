/*
 * Flips the emergency contacts check box and writes its new state to the anti-lost manager's
 * tracking switch.
 */
package project.rising.ui.fragment.antilost;

import android.view.View;

class EmergencyToggleClickListener implements View.OnClickListener {
	private final EmergencyContactsFragment fragment;

	EmergencyToggleClickListener(EmergencyContactsFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View arg0) {
		// The toggle has to run first so that isChecked below reads the new state, not the old
		// one.
		fragment.enableCheckBox.toggle();
		fragment.antiLostManager.setTrackingEnabled(fragment.enableCheckBox
				.isChecked());
	}
}

/*
 * Clicking the row flips its checkbox and then writes the new checked state to settings.
 */
package project.rising.ui.fragment.netmgr;

import android.view.View;

class FlowSettingToggleListener implements View.OnClickListener {

	final FlowSettingFragment owner;

	FlowSettingToggleListener(FlowSettingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {

		// The toggle comes first, so the saved value is the state after the click.
		owner.checkButton.getCheckBox().toggle();

		boolean on = owner.checkButton.getCheckBox().isChecked();

		owner.settings.setEnabled(on);

	}

}

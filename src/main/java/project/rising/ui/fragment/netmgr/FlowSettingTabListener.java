/*
 * Each of the three mode tabs sets the fragment's mode to 0, 1 or 2, stores that number through
 * setUsedCount and recolors the tabs; clicks on other views are ignored.
 */
package project.rising.ui.fragment.netmgr;

import android.view.View;

import project.rising.R;

class FlowSettingTabListener implements View.OnClickListener {

	final FlowSettingFragment owner;

	FlowSettingTabListener(FlowSettingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.flow_reg_mode_local:

			owner.mode = 0;

			// mode is set before the store, so the fragment field and the saved value hold the
			// same tab number.
			owner.settings.setUsedCount(owner.mode);

			owner.updateModeColors();

			break;
		case R.id.flow_reg_mode_send:

			owner.mode = 1;

			owner.settings.setUsedCount(owner.mode);

			owner.updateModeColors();

			break;
		case R.id.flow_reg_mode_network:

			owner.mode = 2;

			owner.settings.setUsedCount(owner.mode);

			owner.updateModeColors();

			break;

		default:
			break;
		}

	}

}

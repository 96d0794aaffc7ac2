package project.rising.ui.fragment.netmgr;

import android.view.View;

import project.rising.R;

/**
 * The first option (automatic check) or the second (manual values) is stored in the options; the
 * carrier tabs 0 to 2 are stored both in mode and in the options.
 */
class FlowRegModeListener implements View.OnClickListener {

	final FlowRegFragment owner;

	FlowRegModeListener(FlowRegFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.radio_auto_synch:
		case R.id.layout_reg_option_1:
			owner.settings.setEnabled(true);
			owner.updateRadioButtons();
			break;

		case R.id.radio_manual_synch:
		case R.id.layout_reg_option_2:
			owner.settings.setEnabled(false);
			owner.updateRadioButtons();
			break;

		case R.id.flow_reg_mode_local:
			// regMode is read later by the save listener, so it is set before the views refresh.
			owner.mode = 0;
			owner.settings.setThreshold(owner.mode);
			owner.updateModeColors();
			break;

		case R.id.flow_reg_mode_send:
			owner.mode = 1;
			owner.settings.setThreshold(owner.mode);
			owner.updateModeColors();
			break;

		case R.id.flow_reg_mode_network:
			owner.mode = 2;
			owner.settings.setThreshold(owner.mode);
			owner.updateModeColors();
			break;

		default:
			break;
		}

	}
}

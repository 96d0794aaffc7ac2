package project.rising.ui.fragment.netmgr;

import android.view.View;

import project.rising.R;

/**
 * Flow mode 0 is normal mode and 1 is no-data mode. Tabs 0 to 2 are stored both in regMode and in
 * the options.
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
		case R.id.flow_reg_method:
		case R.id.flow_reg_method_normal_text:
			owner.regOptions.setFlowMode(0);
			owner.updateModeViews();
			break;

		case R.id.flow_reg_method_nodata2:
		case R.id.flow_reg_method_nodata_text:
			owner.regOptions.setFlowMode(1);
			owner.updateModeViews();
			break;

		case R.id.flow_right_tab_menu_tab01:
			// regMode is read later by the save listener, so it is set before the views refresh.
			owner.regMode = 0;
			owner.regOptions.setSelectedTab(owner.regMode);
			owner.updateTabViews();
			break;

		case R.id.flow_right_tab_menu_tab02:
			owner.regMode = 1;
			owner.regOptions.setSelectedTab(owner.regMode);
			owner.updateTabViews();
			break;

		case R.id.flow_right_tab_menu_tab03:
			owner.regMode = 2;
			owner.regOptions.setSelectedTab(owner.regMode);
			owner.updateTabViews();
			break;

		default:
			break;
		}

	}
}

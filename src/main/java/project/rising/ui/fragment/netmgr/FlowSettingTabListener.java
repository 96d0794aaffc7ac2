package project.rising.ui.fragment.netmgr;

import android.view.View;

import project.rising.R;

/**
 * Saves the chosen tab, 0 to 2, to the options and then refreshes the tab views.
 */
class FlowSettingTabListener implements View.OnClickListener {

	final FlowSettingFragment owner;

	FlowSettingTabListener(FlowSettingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.flow_right_tab_menu_tab01:

			owner.selectedTab = 0;

			owner.options.setSelectedTab(owner.selectedTab);

			owner.updateTabViews();

			break;
		case R.id.flow_right_tab_menu_tab02:

			owner.selectedTab = 1;

			owner.options.setSelectedTab(owner.selectedTab);

			owner.updateTabViews();

			break;
		case R.id.flow_right_tab_menu_tab03:

			owner.selectedTab = 2;

			owner.options.setSelectedTab(owner.selectedTab);

			owner.updateTabViews();

			break;

		default:
			break;
		}

	}

}

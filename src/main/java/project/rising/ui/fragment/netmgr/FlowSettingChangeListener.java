/*
 * The back action from the settings view goes to the fragment's onBackPressed with nothing done
 * first.
 */
package project.rising.ui.fragment.netmgr;

import project.rising.ui.view.OnBackListener;

class FlowSettingChangeListener implements OnBackListener {

	final FlowSettingFragment owner;

	FlowSettingChangeListener(FlowSettingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onAction() {
		owner.onBackPressed();
	}
}

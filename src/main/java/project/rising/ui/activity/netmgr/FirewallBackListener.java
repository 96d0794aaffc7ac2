package project.rising.ui.activity.netmgr;

import project.rising.ui.BackListener;

/**
 * The header's back: puts changed rules in force before leaving, else just leaves.
 */
class FirewallBackListener implements BackListener {
	final FlowFireWallActivity activity;

	FirewallBackListener(FlowFireWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack() {
		if (activity.rulesChanged) {
			activity.startApplyTask();
		} else {
			activity.finish();
		}
	}
}

package project.rising.ui.fragment.netmgr;

/**
 * Meant to run off the UI thread. It refreshes the data and then posts message 1 so the usage
 * color is updated on the handler's thread.
 */
class FlowAssistantRefreshTask implements Runnable {

	final FlowAssistantFragment owner;

	FlowAssistantRefreshTask(FlowAssistantFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		owner.refreshDailyFlow();
		owner.updateFlowSummary();
		owner.uiHandler.sendEmptyMessage(1);
	}

}

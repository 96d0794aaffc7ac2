package project.rising.ui.fragment.netmgr;

/**
 * Meant to run off the UI thread. It reads today's traffic and then posts message 1 so the summary
 * and the usage color are shown on the handler's thread.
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
		owner.uiHandler.sendEmptyMessage(1);
	}

}

/*
 * When run, scrolls the chart of the task's fragment to its end.
 */
package project.rising.ui.fragment.netmgr;

class FlowShowInfoDelayedTask implements Runnable {

	final FlowShowInfoLoadTask owner;

	FlowShowInfoDelayedTask(FlowShowInfoLoadTask task) {
		super();
		owner = task;
	}

	@Override
	public void run() {
		owner.owner.chart.scrollToEnd();
	}
}

/*
 * On the first pre-draw pass, copies the item container's measured size into the chart, passing
 * height before width, then calls the chart's done listener.
 */
package project.rising.ui.view;

import android.view.ViewTreeObserver;

class ChartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	boolean drawn;

	final ShowFlowChart chart;

	ChartPreDrawListener(ShowFlowChart chart) {
	    this.chart = chart;
	    drawn = false;
    }

	@Override
	public boolean onPreDraw() {
		if (!drawn) {
			chart.setDimensions(chart.itemContainer
					.getMeasuredHeight(), chart.itemContainer
					.getMeasuredWidth());
			chart.listener.onDone();
			drawn = true;
		}
		return true;
	}
}

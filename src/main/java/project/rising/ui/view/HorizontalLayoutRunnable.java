/*
 * When run, requests a new layout pass of the HorizontalListView it was created for.
 */
package project.rising.ui.view;

class HorizontalLayoutRunnable implements Runnable {
	final HorizontalListView listView;

	HorizontalLayoutRunnable(HorizontalListView listView) {
	    this.listView = listView;
    }

	@Override
	public void run() {
		listView.requestLayout();
	}
}

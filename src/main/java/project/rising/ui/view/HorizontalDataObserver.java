/*
 * Reacts to adapter changes for HorizontalListView: a change flags the data as changed and relays
 * out, while an invalidation resets the list before relayout. Both clear any pressed state first.
 */
package project.rising.ui.view;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView listView) {
	    this.listView = listView;
    }

	@Override
	public void onChanged() {
		listView.dataChanged = true;
		listView.dataNotified = false;
		listView.clearPressedState();
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.dataNotified = false;
		listView.clearPressedState();
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}

/*
 * Turns a row click into an item selection, reading the position from the clicked view's Integer
 * tag; when no select listener is registered, the click is ignored.
 */
package project.rising.ui.view;

import android.view.View;

class GarbageItemClickListener implements View.OnClickListener {
	final GarbageAppCacheRemovedView$ListAdapter adapter;

	GarbageItemClickListener(GarbageAppCacheRemovedView$ListAdapter adapter) {
	    this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		if (adapter.garbageView.itemSelectListener != null) {
			adapter.garbageView.itemSelectListener.onSelect(position);
		}
	}
}

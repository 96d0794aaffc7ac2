/*
 * A long-click listener that passes each event to the fragment. The fragment's boolean result
 * decides whether the long click counts as handled.
 */
package project.rising.ui.fragment.base;

import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseListLoaderFragment fragment;

	ListItemLongClickListener(BaseListLoaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		return fragment.onListItemLongClick(parent, view, pos, id);
	}
}

/*
 * An item click listener that sends each list item click, with its parent, view, position and id,
 * to the fragment's onListItemClick.
 */
package project.rising.ui.fragment.base;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListLoaderFragment fragment;

	ListItemClickListener(BaseListLoaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		fragment.onListItemClick(parent, view, pos, id);
	}
}

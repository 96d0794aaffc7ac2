/*
 * Handles a tap on a menu row: looks up the item through the Integer position tag, passes its type
 * and the menu's offset to the menu listener, then dismisses the menu.
 */
package project.rising.ui.view;

import android.view.View;

class FileMgrMenuClickListener implements View.OnClickListener {
    final FileMgrListAdapter adapter;

    FileMgrMenuClickListener(FileMgrListAdapter adapter) {
	    this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
		Integer position = (Integer) v.getTag();
		FileMgrItem item = adapter.items.get(position.intValue());
		adapter.menu.listener.onPositionChanged(item.itemType, adapter.menu.offset);
		adapter.menu.dismiss();
	}
}

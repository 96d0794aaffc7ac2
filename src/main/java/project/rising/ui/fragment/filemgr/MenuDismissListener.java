/*
 * When the popup closes, clears the selected flag on every row and refreshes the list, removing
 * long-press highlights.
 */
package project.rising.ui.fragment.filemgr;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final FileMgrTypeListFragment fragment;
    MenuDismissListener(FileMgrTypeListFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public void onDismiss() {
		 for (int i = 0; i < fragment.items.size(); i++) {
		                ((TypeItem) fragment.items.get(i)).selected = false;
		            }
		            fragment.adapter.notifyDataSetChanged();	
	}
}

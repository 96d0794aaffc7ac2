/*
 * Child-click listener that forwards each click, with its view, group index and child index, to
 * the owning fragment's onSubItemClick.
 */
package project.rising.ui.fragment.defense;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class PermissionManageClickListener implements ExpandGroupItemListener{
	final PermissionManageFragment owner;
	
	PermissionManageClickListener(PermissionManageFragment fragment){
		owner = fragment;
	}
	@Override
	public void onChildClick(View v, int g, int c) {
		owner.onSubItemClick(v, g, c);
	}
}

/*
 * Child-click listener that passes each click's view, group index and child index straight to the
 * owning fragment's onItemClicked.
 */
package project.rising.ui.fragment.defense;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class DefensePermissionItemListener implements ExpandGroupItemListener{
	final DefensePermissionFragment owner;

	DefensePermissionItemListener(DefensePermissionFragment fragment) {
		owner = fragment;
	}
	@Override
	public void onChildClick(View v, int g, int c) {
		owner.onItemClicked(v, g, c);
	}
}

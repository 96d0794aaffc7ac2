/*
 * Child-click listener that forwards every click, with its view, group index and child index
 * unchanged, to the owning permission fragment's onItemClicked method.
 */
package project.rising.ui.fragment.defense;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class DefensePermissionClickListener implements ExpandGroupItemListener{
	final DefensePermissionFragment owner;

	DefensePermissionClickListener(DefensePermissionFragment fragment) {
		owner = fragment;
	}
	@Override
	public void onChildClick(View v, int groupIndex, int childIndex) {
		owner.onItemClicked(v, groupIndex, childIndex);
	}
}

/*
 * Passes child clicks from the guard list's expandable group unchanged to
 * NetShoppingGuardFragment.onItemClick, with the clicked view and its group and child positions.
 */
package project.rising.ui.fragment.financeguard;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ItemClickForwarder implements ExpandGroupItemListener {
	final NetShoppingGuardFragment fragment;

	ItemClickForwarder(NetShoppingGuardFragment netShoppingGuardFragment) {
		fragment = netShoppingGuardFragment;
	}

	@Override
	public void onChildClick(View parent, int groupPosition, int childPosition) {
		fragment.onItemClick(parent, groupPosition, childPosition);
	}
}

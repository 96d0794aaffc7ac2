/*
 * Relays child clicks from an expandable group list to the anti-lost fragment's onItemClick,
 * passing the clicked view, group position and item type through unchanged.
 */
package project.rising.ui.fragment.antilost;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class AntiLostItemListenerS implements ExpandGroupItemListener {
	private final AntiLostFragment fragment;

	AntiLostItemListenerS(AntiLostFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onChildClick(View arg0, int groupPosition, int itemType) {
		fragment.onItemClick(arg0, groupPosition, itemType);
	}
}

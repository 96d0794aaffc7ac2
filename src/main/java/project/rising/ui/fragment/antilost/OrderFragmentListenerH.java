/*
 * Relays child clicks from an expandable group list to the order fragment's onItemClick, passing
 * the view, position and view type through unchanged.
 */
package project.rising.ui.fragment.antilost;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class OrderFragmentListenerH implements ExpandGroupItemListener {
	private final AntiLostAssistFindOrderFragment fragment;

	OrderFragmentListenerH(AntiLostAssistFindOrderFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onChildClick(View arg0, int position, int viewType) {
		fragment.onItemClick(arg0, position, viewType);
	}
}

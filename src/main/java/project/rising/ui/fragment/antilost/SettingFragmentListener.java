/*
 * Relays child clicks from an expandable group list to the anti-lost settings fragment's
 * onItemClick, passing the view and both integer arguments through unchanged.
 */
package project.rising.ui.fragment.antilost;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class SettingFragmentListener implements ExpandGroupItemListener {
	private final AntiLostSettingFragment fragment;

	SettingFragmentListener(AntiLostSettingFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onChildClick(View arg0, int arg1, int arg2) {
		fragment.onItemClick(arg0, arg1, arg2);
	}
}

/*
 * Forwards every child click in its expandable settings group to
 * InterceptSettingFragment.onItemClick, passing the view and both indexes unchanged, so all
 * handling lives in the fragment.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class InterceptSettingModeItemListener implements ExpandGroupItemListener {

	InterceptSettingModeItemListener(InterceptSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChildClick(View sourceView, int groupIndex, int childIndex) {
		fragment.onItemClick(sourceView, groupIndex, childIndex);
	}

	final InterceptSettingFragment fragment;
}

/*
 * Passes every child click from its expandable group on the time-range settings screen straight to
 * InterceptSettingTimeFragment.onItemClick, with the same view and group and child indexes, so the
 * fragment decides what happens.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class InterceptSettingTimeMasterItemListener implements ExpandGroupItemListener {

	InterceptSettingTimeMasterItemListener(InterceptSettingTimeFragment interceptSettingTimeFragment) {
		super();
		fragment = interceptSettingTimeFragment;
	}

	@Override
	public void onChildClick(View sourceView, int groupIndex, int childIndex) {
		fragment.onItemClick(sourceView, groupIndex, childIndex);
	}

	final InterceptSettingTimeFragment fragment;
}

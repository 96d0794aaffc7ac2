/*
 * Forwards child clicks in the settings arrow group to
 * SecurityAppLockSettingsFragment.onItemAction, which branches on the group id it receives.
 */
package project.rising.ui.fragment.applock;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ArrowGroupListener implements ExpandGroupItemListener
{

	final SecurityAppLockSettingsFragment settingsFragment;
	
	ArrowGroupListener(SecurityAppLockSettingsFragment fgm)
	{
		settingsFragment = fgm;
	}
	
	@Override
	public void onChildClick(View view, int groupId, int childIndex) {
		settingsFragment.onItemAction(view, groupId, childIndex);
	}
	
}

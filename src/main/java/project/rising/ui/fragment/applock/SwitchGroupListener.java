/*
 * Forwards child clicks in the lock on/off switch group to
 * SecurityAppLockSettingsFragment.onItemAction, where group 0 toggles locking.
 */
package project.rising.ui.fragment.applock;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class SwitchGroupListener implements ExpandGroupItemListener
{

	final SecurityAppLockSettingsFragment settingsFragment;
	
	SwitchGroupListener(SecurityAppLockSettingsFragment fgm)
	{
		settingsFragment = fgm;
	}
	
	@Override
	public void onChildClick(View view, int groupId, int childIndex) {
		settingsFragment.onItemAction(view, groupId, childIndex);
	}
	
}

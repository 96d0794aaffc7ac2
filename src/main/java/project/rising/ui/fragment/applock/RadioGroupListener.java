/*
 * Forwards child clicks in the lock-type radio group to
 * SecurityAppLockSettingsFragment.onItemAction, where the group id selects the radio branch.
 */
package project.rising.ui.fragment.applock;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class RadioGroupListener implements ExpandGroupItemListener
{

	final SecurityAppLockSettingsFragment settingsFragment;
	
	RadioGroupListener(SecurityAppLockSettingsFragment fgm)
	{
		settingsFragment = fgm;
	}
	
	@Override
	public void onChildClick(View view, int groupId, int childIndex) {
		settingsFragment.onItemAction(view, groupId, childIndex);
	}
	
}

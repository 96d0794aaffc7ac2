/*
 * Orders list rows by lockState descending, so locked apps (1) come before unlocked ones (0);
 * equal states compare as 0.
 */
package project.rising.ui.fragment.applock;

import java.util.Comparator;

class AppLockItemComparator implements Comparator
{
	final SecurityAppLockFragment fragment;
	
	AppLockItemComparator(SecurityAppLockFragment fgm)
	{
		fragment = fgm;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		AppLockItem a1 = (AppLockItem) lhs;
		AppLockItem a2 = (AppLockItem) rhs;
		return a1.lockState < a2.lockState ? 1
				: a1.lockState > a2.lockState ? -1 : 0;
	}
}

/*
 * Row model for one launchable app; lockState is 1 when the lock module reports the package locked
 * and 0 otherwise.
 */
package project.rising.ui.fragment.applock;

import android.graphics.drawable.Drawable;

import com.module.sqlite.storage.record.StorageRecord;

class AppLockItem extends StorageRecord
{
	public String packageName;
	public String label;
	public Drawable icon;
	public int lockState;
	
	final SecurityAppLockFragment fragment;
	
	AppLockItem(SecurityAppLockFragment fgm)
	{
		fragment = fgm;
	}
}

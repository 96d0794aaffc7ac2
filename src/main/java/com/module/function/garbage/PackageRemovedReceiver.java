/*
 * Forwards package-removal events to one listener. When the event code has bit 0x100 set and the
 * message is an Intent, the package name is cut from the intent's data string and passed on.
 */
package com.module.function.garbage;

import android.content.Context;
import android.content.Intent;

import com.module.base.phonestate.PhoneEventListener;
import com.module.function.monitor.EventHandler;

public class PackageRemovedReceiver extends EventHandler implements PhoneEventListener
{
	private PackageRemovedListener listener;
	
	public PackageRemovedReceiver (Context context)
	{
		// 256 is 0x100, the same bit onStateChanged tests.
		eventMask = 256;
		priority = 1;
	}
	
	public void setListener (PackageRemovedListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onStateChanged (int what, Object message)
	{
		if ((what & 0x100) > 0 && message instanceof Intent)
		{
			// strip the "package:" scheme prefix from the data string
			String pkgName = ((Intent)message).getDataString().substring(8);
			if (listener != null)
			{
				listener.onPackageRemoved (pkgName);
			}
		}
		return false;
	}

	@Override
	public int handle (int what, Object message)
	{
		return 0;
	}
}

/*
 * Runs the installed-app scan on the thread that runs it, then posts message 100 to the fragment's
 * handler even when the scan throws.
 */
package project.rising.ui.fragment.applock;

class LoadAppsTask implements Runnable
{
	final SecurityAppLockFragment fragment;
	
	LoadAppsTask(SecurityAppLockFragment fgm)
	{
		fragment = fgm;
	}
	
	@Override
	public void run() {
		try {
			fragment.loadInstalledApps();
			
		} catch (Exception e) {
			// ignore
		}

		fragment.handler.sendEmptyMessage(100);
	}
}

/*
 * Handler that, for any message whatever its code, tells the uninstall fragment's adapter its data
 * changed so the list redraws.
 */
package project.rising.ui.fragment.appmgr;

import android.os.Handler;
import android.os.Message;

class UninstallRefreshHandler extends Handler {
	final SoftwareUninstallFragment fragment;
	UninstallRefreshHandler(SoftwareUninstallFragment paramSoftwareUninstallFragment){
		fragment = paramSoftwareUninstallFragment;
	}
	
	public void handleMessage(Message msg) {
		fragment.adapter.notifyDataSetChanged();
	}
	
}

/*
 * Dialog button handler for the uninstall fragment that just closes the dialog; the fragment
 * reference it keeps is never used.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;

class UninstallDismissListener implements DialogInterface.OnClickListener {
	final SoftwareUninstallFragment fragment;
	UninstallDismissListener(SoftwareUninstallFragment paramSoftwareUninstallFragment){
		fragment = paramSoftwareUninstallFragment;
	}
	
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
	
}

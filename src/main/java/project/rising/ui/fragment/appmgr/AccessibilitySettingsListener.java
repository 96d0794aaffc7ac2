/*
 * Dialog button handler for the uninstall fragment that closes the dialog and then opens the
 * system accessibility settings screen.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class AccessibilitySettingsListener implements DialogInterface.OnClickListener {
	final SoftwareUninstallFragment fragment;
	AccessibilitySettingsListener(SoftwareUninstallFragment paramSoftwareUninstallFragment){
		fragment = paramSoftwareUninstallFragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        Intent service = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Starting through the fragment needs it to still be attached to an activity when the
        // button is pressed.
        fragment.startActivity(service);
	}
	
}

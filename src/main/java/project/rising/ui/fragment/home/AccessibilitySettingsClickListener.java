/*
 * Positive-button handler for the accessibility confirm dialog built by SettingItemClickListener:
 * it closes the dialog, then opens the system accessibility settings screen from the listener's
 * fragment.
 */
package project.rising.ui.fragment.home;

import android.content.DialogInterface;
import android.content.Intent;

class AccessibilitySettingsClickListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener listener;
	AccessibilitySettingsClickListener(SettingItemClickListener listener){
		this.listener=listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
		listener.fragment.startActivity(intent); 
	}
}

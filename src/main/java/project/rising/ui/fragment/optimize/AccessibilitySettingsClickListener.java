/*
 * Dialog button handler for the memory-clean screen that closes the clicked dialog and then opens
 * the system Accessibility settings screen.
 */
package project.rising.ui.fragment.optimize;

import android.content.DialogInterface;
import android.content.Intent;

class AccessibilitySettingsClickListener implements android.content.DialogInterface.OnClickListener {
    final PhoneMemoryCleanFragment fragment;

    AccessibilitySettingsClickListener(PhoneMemoryCleanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        Intent intent = new Intent(
                "android.settings.ACCESSIBILITY_SETTINGS");
        // The activity is started through the fragment, so the fragment must still be attached
        // when the button is pressed.
        fragment.startActivity(intent);
    }
}

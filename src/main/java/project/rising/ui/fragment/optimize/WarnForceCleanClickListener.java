/*
 * Dialog button handler that closes the dialog and stores false under optimizeWarnForceClean in
 * the fragment's preferences.
 */
package project.rising.ui.fragment.optimize;

import android.content.DialogInterface;

class WarnForceCleanClickListener implements android.content.DialogInterface.OnClickListener {
    final PhoneMemoryCleanFragment fragment;

    WarnForceCleanClickListener(PhoneMemoryCleanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.dismiss();
        // commit writes the value synchronously, so the stored flag is in place when this method
        // returns.
        fragment.preferences.edit()
                .putBoolean("optimizeWarnForceClean", false)
                .commit();
    }
}

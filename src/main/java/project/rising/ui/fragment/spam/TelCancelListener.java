/*
 * Dialog button for the phone fragment that only closes the dialog; the stored fragment is never
 * read.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class TelCancelListener implements DialogInterface.OnClickListener {
    final InterceptTelFragment fragment;

    TelCancelListener(InterceptTelFragment interceptTelFragment) {
        fragment = interceptTelFragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}

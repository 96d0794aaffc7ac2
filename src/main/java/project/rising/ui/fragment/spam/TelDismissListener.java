/*
 * Dialog button for the phone fragment that only dismisses the dialog; the fragment reference it
 * keeps is not used.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class TelDismissListener implements DialogInterface.OnClickListener {
    final InterceptTelFragment fragment;

    TelDismissListener(InterceptTelFragment interceptTelFragment) {
        fragment = interceptTelFragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}

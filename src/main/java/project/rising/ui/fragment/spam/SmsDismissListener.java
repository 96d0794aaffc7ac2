/*
 * Dialog button for the SMS fragment that only closes the dialog; the stored fragment is never
 * read.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class SmsDismissListener implements DialogInterface.OnClickListener {
    final InterceptSmsFragment fragment;

    SmsDismissListener(InterceptSmsFragment interceptsmsfragment) {
        fragment = interceptsmsfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}

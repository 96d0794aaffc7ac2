/*
 * Confirm listener that closes the dialog and removes the call record at the position captured
 * when the dialog was built, using the fragment's static removeRecord.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class TelDeleteConfirmListener implements DialogInterface.OnClickListener {
    final int position;
    final InterceptTelFragment fragment;

    TelDeleteConfirmListener(InterceptTelFragment interceptTelFragment, int i) {
        fragment = interceptTelFragment;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        InterceptTelFragment.removeRecord(fragment, position);
    }
}

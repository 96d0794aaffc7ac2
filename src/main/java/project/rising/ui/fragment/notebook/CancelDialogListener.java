/*
 * Closes the save-confirmation dialog built in PrivacyNoteBookEditFragment.showSaveDialog, leaving
 * the note unsaved and the editor open.
 */
package project.rising.ui.fragment.notebook;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PrivacyNoteBookEditFragment editFragment;

    CancelDialogListener(PrivacyNoteBookEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }
}

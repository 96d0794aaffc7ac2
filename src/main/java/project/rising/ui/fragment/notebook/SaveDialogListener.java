/*
 * Handles the OK-labelled button of the save dialog: it closes the dialog, then encrypts and
 * writes the note through saveNote.
 */
package project.rising.ui.fragment.notebook;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {
    final PrivacyNoteBookEditFragment editFragment;

    SaveDialogListener(PrivacyNoteBookEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        editFragment.saveNote();
    }
}

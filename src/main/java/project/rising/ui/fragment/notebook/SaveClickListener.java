/*
 * Opens the save-confirmation dialog when the editor's confirm button is tapped. Saving happens
 * only after the dialog's OK-labelled button is pressed.
 */
package project.rising.ui.fragment.notebook;

import android.view.View;

// implements when clicking the save button
class SaveClickListener implements View.OnClickListener {
    final PrivacyNoteBookEditFragment editFragment;

    SaveClickListener(PrivacyNoteBookEditFragment editFragment) {
        this.editFragment = editFragment;
    }

    public void onClick(View v) {
        editFragment.showSaveDialog();
    }
}

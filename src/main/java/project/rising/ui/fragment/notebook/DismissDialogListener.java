/*
 * Closes the delete dialog from the notebook grid when its cancel-labelled button is pressed, so
 * the note and the list stay as they were.
 */
package project.rising.ui.fragment.notebook;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final NotebookItemClickListener itemClickListener;

    DismissDialogListener(NotebookItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

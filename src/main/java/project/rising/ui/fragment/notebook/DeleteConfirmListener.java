/*
 * Handles the OK-labelled button of the delete dialog that the notebook grid opens in edit mode.
 * It deletes the chosen note's file, then its list entry.
 */
package project.rising.ui.fragment.notebook;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final NotebookItemClickListener itemClickListener;

    DeleteConfirmListener(NotebookItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // delete notebook
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The grid entry is removed only when the file delete succeeds. The index comes from
        // selectedPosition, which the item tap that opened this dialog set.
        if (itemClickListener.listFragment.deleteNotebook(itemClickListener.listFragment.adapter.getNotebooks().get(itemClickListener.listFragment.selectedPosition))) {
            itemClickListener.listFragment.adapter.getNotebooks().remove(itemClickListener.listFragment.selectedPosition);
            itemClickListener.listFragment.adapter.notifyDataSetChanged();
        }
    }
}

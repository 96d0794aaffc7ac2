/*
 * Reacts to a tap on a notebook cell. Outside edit mode it opens that note in the editor. In edit
 * mode it asks for delete confirmation: DeleteConfirmListener does the delete and
 * DismissDialogListener closes the dialog.
 */
package project.rising.ui.fragment.notebook;

import android.view.View;
import android.widget.AdapterView;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.model.PrivacyNotebookInfo;

// show notebook
class NotebookItemClickListener implements AdapterView.OnItemClickListener {
    final PrivacyNoteBookFragment listFragment;

    NotebookItemClickListener(PrivacyNoteBookFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrivacyNotebookInfo info = listFragment.adapter.getNotebooks().get(position);
        // Stored before the dialog opens because DeleteConfirmListener reads it later to pick the
        // entry to delete.
        listFragment.selectedPosition = position;
        if (listFragment.editMode) {
        	CustomDialogBuilder builder = new CustomDialogBuilder(listFragment.context);
            // The positive button carries the cancel label and the negative button the OK label,
            // so deletion is wired to the negative button.
            builder.setTitle(listFragment.getResources().getString(R.string.privacy_dialog_deletefile_title))
                    .setMessage(listFragment.getResources().getString(R.string.privacy_dialog_deletefile_message))
                    .setPositiveButton(R.string.privacy_common_dialog_cancel,
                    		new DismissDialogListener(this))
                    .setNegativeButton(R.string.privacy_common_dialog_ok, 
                    		new DeleteConfirmListener(this));
            builder.create().show();
        } else {
            listFragment.openNotebook(info, false);
        }
    }
}

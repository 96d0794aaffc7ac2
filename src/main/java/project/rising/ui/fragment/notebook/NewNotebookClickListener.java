/*
 * Starts a new note from the action button. It picks the first unused default name, builds its
 * path under the notebook folder and opens the editor in create mode; no file is made until the
 * note is saved.
 */
package project.rising.ui.fragment.notebook;

import android.view.View;

import project.rising.ui.model.PrivacyNotebookInfo;

// add a new notebook
class NewNotebookClickListener implements View.OnClickListener {
    final PrivacyNoteBookFragment listFragment;

    NewNotebookClickListener(PrivacyNoteBookFragment fragment) {
        this.listFragment = fragment;
    }

    public void onClick(View v) {
        String name = listFragment.loadData();
        String path = PrivacyNoteBookFragment.notebookDir + name;
        PrivacyNotebookInfo newNoteBook = new PrivacyNotebookInfo(name, path);
        listFragment.openNotebook(newNoteBook, true);
    }
}

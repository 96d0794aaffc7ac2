/*
 * Flips the notebook grid between browse and edit mode when the header button fires its refresh
 * callback, then relabels that button and redraws the grid.
 */
package project.rising.ui.fragment.notebook;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

class EditModeToggleListener implements OnRefreshListener {
    final PrivacyNoteBookFragment listFragment;

    EditModeToggleListener(PrivacyNoteBookFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onRefresh() {
        listFragment.editMode = !listFragment.editMode;
        if (listFragment.editMode)
            listFragment.headerView.setHeaderButtonText(listFragment.getResources().getString(R.string.privacy_list_cancel_edit_confirmed));
        else
            listFragment.headerView.setHeaderButtonText(listFragment.getResources().getString(R.string.privacy_list_edit));
        // Redrawing makes NotebookAdapter.getView swap the check and delete icons to match the new
        // mode.
        NotebookAdapter adapter = (NotebookAdapter) listFragment.gridView.getAdapter();
        adapter.notifyDataSetChanged();
    }
}

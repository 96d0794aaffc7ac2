/*
 * Flips the fragment's selectMode from the header action button, sets that button's label to match
 * the new mode, and redraws the grid so that each cell shows its select or open icon.
 */
package project.rising.ui.fragment.dataenc;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

class OtherFilesEditToggleListener implements OnRefreshListener {
    final PrivacyOtherFilesFragment fragment;

    OtherFilesEditToggleListener(PrivacyOtherFilesFragment privacyotherfilesfragment) {
        this.fragment = privacyotherfilesfragment;
    }

    @Override
    public void onRefresh() {
        fragment.selectMode = !fragment.selectMode;
        if (fragment.selectMode)
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.dialog_ok));
        else
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.data_enc_select));
        // While the fragment has no adapter yet the redraw is skipped. The flag and the label
        // still change, and the next getView reads the new flag.
        if (fragment.adapter != null)
            fragment.adapter.notifyDataSetChanged();
    }
}

/*
 * Flips the fragment's selectMode from the header action button, relabels the button to match, and
 * redraws the video grid so that each cell swaps between its select icon and its other icon.
 */
package project.rising.ui.fragment.dataenc;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

class VideoEditToggleListener implements OnRefreshListener {
    final PrivacyVideoFragment fragment;

    VideoEditToggleListener(PrivacyVideoFragment privacyvideofragment) {
        this.fragment = privacyvideofragment;
    }

    @Override
    public void onRefresh() {
        fragment.selectMode = !fragment.selectMode;
        // In select mode the button shows the OK label, otherwise the select label. The redraw
        // that follows reads the adapter from the grid and casts it to VideoAdapter, so the grid
        // must already have one.
        if (fragment.selectMode)
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.dialog_ok));
        else
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.data_enc_select));
        ((VideoAdapter) fragment.gridView.getAdapter()).notifyDataSetChanged();
    }
}

/*
 * Flips the fragment's selectMode from the header action button, relabels the button to match the
 * new mode, and redraws the photo grid so that each cell swaps which icon it shows.
 */
package project.rising.ui.fragment.dataenc;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

class PhotoEditToggleListener implements OnRefreshListener {
    final PrivacyPhotoFragment fragment;

    PhotoEditToggleListener(PrivacyPhotoFragment privacyphotofragment) {
        this.fragment = privacyphotofragment;
    }

    @Override
    public void onRefresh() {
        fragment.selectMode = !fragment.selectMode;
        if (fragment.selectMode)
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.dialog_ok));
        else
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.data_enc_select));
        // No redraw is attempted before the fragment has an adapter; the next bind still reads the
        // updated flag.
        if (fragment.adapter != null)
            fragment.adapter.notifyDataSetChanged();
    }
}

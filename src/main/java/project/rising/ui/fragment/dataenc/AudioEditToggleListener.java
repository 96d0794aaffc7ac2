/*
 * Flips the fragment's selectMode when the header action button fires, relabels that button, and
 * asks the grid's adapter to redraw so that each cell switches between its select icon and its
 * open icon.
 */
package project.rising.ui.fragment.dataenc;

import project.rising.R;
import project.rising.ui.view.OnRefreshListener;

class AudioEditToggleListener implements OnRefreshListener {
    final PrivacyAudioFragment fragment;

    AudioEditToggleListener(PrivacyAudioFragment privacyaudiofragment) {
        this.fragment = privacyaudiofragment;
    }

    @Override
    public void onRefresh() {
        fragment.selectMode = !fragment.selectMode;
        // The label follows the new state: in select mode the button shows the OK text, and
        // pressing it again leaves select mode. The adapter is read from the grid and cast to
        // AudioAdapter, so one must be set before the button is pressed.
        if (fragment.selectMode)
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.dialog_ok));
        else
            fragment.headerView.setActionButtonText(fragment.getResources().getString(R.string.data_enc_select));
        ((AudioAdapter) fragment.gridView.getAdapter()).notifyDataSetChanged();
    }
}

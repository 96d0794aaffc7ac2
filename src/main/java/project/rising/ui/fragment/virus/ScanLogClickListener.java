/*
 * Click handler that asks for confirmation to clear the log only when the fragment's list holds at
 * least one entry; with an empty list the click does nothing.
 */
package project.rising.ui.fragment.virus;

import android.view.View;

class ScanLogClickListener implements View.OnClickListener {
    final VirusScanLogFragment fragment;

    ScanLogClickListener(VirusScanLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.items.size() > 0) {
            this.fragment.showClearConfirm();
        }
    }
}

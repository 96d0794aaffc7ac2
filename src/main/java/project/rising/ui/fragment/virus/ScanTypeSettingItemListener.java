/*
 * Routes child clicks from the scan-type settings group to the settings fragment's one click
 * handler, passing all three arguments along unchanged.
 */
package project.rising.ui.fragment.virus;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ScanTypeSettingItemListener implements ExpandGroupItemListener {
    final VirusScanSettingFragment fragment;

    ScanTypeSettingItemListener(VirusScanSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(View v, int childId, int childPosition) {
        this.fragment.onSettingClick(v, childId, childPosition);
    }
}

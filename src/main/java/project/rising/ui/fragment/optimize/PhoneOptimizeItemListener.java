/*
 * Forwards expandable-list child clicks to PhoneOptimizeFragment.onChildClick, passing the clicked
 * view and the group and child positions unchanged.
 */
package project.rising.ui.fragment.optimize;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class PhoneOptimizeItemListener implements ExpandGroupItemListener {
    final PhoneOptimizeFragment fragment;

    PhoneOptimizeItemListener(PhoneOptimizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(View v, int groupPosition, int childPosition) {
        fragment.onChildClick(v, groupPosition, childPosition);
    }

}

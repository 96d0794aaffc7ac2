/*
 * Passes child-item clicks straight to the manage fragment's onChildClick, keeping the view and
 * both index arguments in the same order.
 */
package project.rising.ui.fragment.appmgr;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ManageItemActionListener implements ExpandGroupItemListener {
    final SoftwareManageFragment fragment;

    ManageItemActionListener(SoftwareManageFragment manageFragment) {
        fragment = manageFragment;
    }

    @Override
    public void onChildClick(View view, int i, int j) {

         fragment.onChildClick(view,i,j);
    }
}

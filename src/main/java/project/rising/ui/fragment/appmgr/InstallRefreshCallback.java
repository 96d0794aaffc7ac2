/*
 * Back-action listener whose action reloads the install fragment's list through refreshList.
 */
package project.rising.ui.fragment.appmgr;

import project.rising.ui.view.OnBackListener;

class InstallRefreshCallback implements OnBackListener {
    final SoftwareInstallFragment fragment;

    InstallRefreshCallback(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void onAction() {
        fragment.refreshList();
    }
}

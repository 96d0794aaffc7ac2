/*
 * Back-action listener whose action makes the install fragment leave its selection mode.
 */
package project.rising.ui.fragment.appmgr;

import project.rising.ui.view.OnBackListener;

class InstallProgressCallback implements OnBackListener {

    final SoftwareInstallFragment fragment;

    InstallProgressCallback(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void onAction() {
        fragment.exitSelectMode();
    }

}

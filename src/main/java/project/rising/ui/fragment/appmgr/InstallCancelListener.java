/*
 * When the scan dialog is cancelled, this posts code 200 to the install fragment's handler. The
 * handler then runs the same finishing steps as a completed scan, hiding the loading view and
 * updating the summary.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnCancelListener {

    final SoftwareInstallFragment fragment;

    InstallCancelListener(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.handler.sendEmptyMessage(200);
    }

}

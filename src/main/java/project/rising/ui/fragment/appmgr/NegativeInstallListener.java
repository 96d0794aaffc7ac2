/*
 * Dialog button that dismisses the dialog, shows the install fragment's loading view and starts
 * scanApks with false. PositiveInstallListener does the same with true.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;
import android.view.View;

class NegativeInstallListener implements DialogInterface.OnClickListener {
    final SoftwareInstallFragment fragment;

    NegativeInstallListener(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        fragment.setLoadingVisible(true);
        fragment.manageApplications.scanApks(false, fragment.context);
    }

}

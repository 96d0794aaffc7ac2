/*
 * Dialog button that dismisses the dialog, shows the install fragment's loading view and starts
 * scanApks with true. NegativeInstallListener does the same with false.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;
import android.view.View;

class PositiveInstallListener implements DialogInterface.OnClickListener {
    final SoftwareInstallFragment fragment;

    PositiveInstallListener(SoftwareInstallFragment installfragment) {
        fragment = installfragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        fragment.setLoadingVisible(true);
        fragment.manageApplications.scanApks(true, fragment.context);
    }


}

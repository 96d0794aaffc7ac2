/*
 * Dialog button handler that asks PhoneInfo to uninstall the app with a fixed package name, then
 * closes the dialog it was pressed on.
 */
package project.rising.ui.fragment.appmgr;

import android.content.DialogInterface;

import com.module.base.phoneinfo.PhoneInfo;

class AppCenterOpenListener implements DialogInterface.OnClickListener {
    final SoftwareManageFragment fragment;

    AppCenterOpenListener(SoftwareManageFragment manageFragment) {
        fragment = manageFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        PhoneInfo.uninstallApp(fragment.context, "cn.com.rising.appcenter");
        dialog.dismiss();
    }
}

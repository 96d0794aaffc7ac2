package project.rising.ui.activity.appmgr;

import android.content.DialogInterface;

import com.module.base.phoneinfo.PhoneInfo;

/** Yes to removing the app store that cannot be opened: asks the system to uninstall it. */
class UninstallConfirmListener implements DialogInterface.OnClickListener
{
    final SoftwareManageActivity owner;

    UninstallConfirmListener(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        PhoneInfo.uninstallApp(owner.context2, "cn.com.rising.appcenter");
    }
}

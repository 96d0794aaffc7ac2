package project.rising.ui.activity.appmgr;

import android.content.DialogInterface;

class UninstallCancelListener implements DialogInterface.OnClickListener
{
    final SoftwareManageActivity owner;

    UninstallCancelListener(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

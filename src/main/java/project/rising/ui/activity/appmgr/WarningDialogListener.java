package project.rising.ui.activity.appmgr;

import android.content.DialogInterface;

class WarningDialogListener implements DialogInterface.OnClickListener
{
    final SoftwareManageActivity owner;

    WarningDialogListener(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

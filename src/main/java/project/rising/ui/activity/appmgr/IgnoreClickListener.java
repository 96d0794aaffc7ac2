package project.rising.ui.activity.appmgr;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener
{
    final SoftwareManageActivity owner;

    IgnoreClickListener(SoftwareManageActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

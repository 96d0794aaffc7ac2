package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener
{
    final FileMgrActivity activity;

    RenameCancelListener(FileMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

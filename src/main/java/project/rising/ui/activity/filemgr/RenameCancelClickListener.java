package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

class RenameCancelClickListener implements DialogInterface.OnClickListener
{
    final FileMgrTypeListActivity activity;

    RenameCancelClickListener(FileMgrTypeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

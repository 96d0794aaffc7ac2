package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

class DetailsOkClickListener implements DialogInterface.OnClickListener
{
    final FileMgrTypeListActivity activity;

    DetailsOkClickListener(FileMgrTypeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

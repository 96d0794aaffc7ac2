package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

/** The operations dialog's entry runs that operation on the selected row. */
class ContextDialogItemListener implements DialogInterface.OnClickListener
{
    final FileMgrActivity activity;

    ContextDialogItemListener(FileMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.performOperation(which);
    }
}

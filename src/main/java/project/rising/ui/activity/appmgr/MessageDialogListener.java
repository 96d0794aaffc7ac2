package project.rising.ui.activity.appmgr;

import android.content.DialogInterface;

/** Closes the move screen's message. */
class MessageDialogListener implements DialogInterface.OnClickListener
{
    final SoftwareMoveActivity owner;

    MessageDialogListener(SoftwareMoveActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

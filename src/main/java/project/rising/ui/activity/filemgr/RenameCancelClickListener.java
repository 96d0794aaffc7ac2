package project.rising.ui.activity.filemgr;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes its dialog (a rename dialog's cancel, a details dialog's ok) and does nothing else. */
class RenameCancelClickListener implements DialogInterface.OnClickListener
{
    RenameCancelClickListener(Activity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

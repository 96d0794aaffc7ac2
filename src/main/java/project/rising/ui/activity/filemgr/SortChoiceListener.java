package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

/** The chosen sort order lists the folder again. */
class SortChoiceListener implements DialogInterface.OnClickListener
{
    final FileMgrActivity activity;

    SortChoiceListener(FileMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.sorterType = which;
        activity.navigateTo(activity.mCurrentPath);
    }
}

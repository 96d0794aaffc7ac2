package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/** Cancel of the call report dialog: closes it. */
class ReportCancelListener implements DialogInterface.OnClickListener
{
    final InterceptReportCalllogActivity activity;

    ReportCancelListener(InterceptReportCalllogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}

package project.rising.ui.activity.spam;

import android.content.DialogInterface;

import project.rising.log.Logger;

/**
 * OK of the call report dialog: reports the call at position on the UI thread (the adapter's list
 * changes there), then message 1 redraws the list.
 */
class ReportOkListener implements DialogInterface.OnClickListener
{
    final InterceptReportCalllogActivity activity;
    final int position;

    ReportOkListener(InterceptReportCalllogActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        try {
            activity.reportItem(position);
        } catch (Exception e) {
            Logger.logException("InterceptReportCalllogActivity", e);
        }
        activity.handler.sendEmptyMessage(1);
    }
}

package project.rising.ui.activity.spam;

import android.view.View;

/** A row's report button: asks for a description of the call at the button's position. */
class ReportClickListener implements View.OnClickListener
{
    final InterceptReportCalllogActivity$ListAdapter adapter;

    ReportClickListener(InterceptReportCalllogActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.activity.showReportDialog((Integer) v.getTag());
    }
}

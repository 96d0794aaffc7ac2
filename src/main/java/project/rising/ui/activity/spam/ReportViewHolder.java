package project.rising.ui.activity.spam;

import android.widget.Button;
import android.widget.TextView;

/** The views of one row of the call report list. */
class ReportViewHolder
{
    final InterceptReportCalllogActivity$ListAdapter adapter;
    TextView telText;
    TextView belongsText;
    TextView timeText;
    TextView callTypeText;
    Button reportButton;

    ReportViewHolder(InterceptReportCalllogActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

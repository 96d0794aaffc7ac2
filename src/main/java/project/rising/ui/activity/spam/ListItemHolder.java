package project.rising.ui.activity.spam;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the message report list. */
class ListItemHolder
{
    final InterceptReportMessageActivity$ListAdapter adapter;
    TextView telText;
    TextView belongs;
    TextView timeText;
    TextView content;
    LinearLayout listLayout;
    CheckBox checkBox;

    ListItemHolder(InterceptReportMessageActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

/*
 * Holds one virus list row's icon, status icon, name and checkbox, together with the
 * ScanReportView.ListDataVirusAdapter passed at construction.
 */
package project.rising.ui.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ListDataVirusHolder
{
    public ImageView icon;

    public ImageView statusIcon;

    public TextView name;

    public CheckBox checkBox;

    final ScanReportView.ListDataVirusAdapter adapter;

    ListDataVirusHolder(ScanReportView.ListDataVirusAdapter listdatavirusadapter)
    {
        super();
        this.adapter = listdatavirusadapter;
    }
}

/*
 * Holds one garbage list row's icon, title, size label and checkbox, together with the
 * ScanReportView.ListDataGarbageAdapter passed at construction.
 */
package project.rising.ui.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ListDataGarbageHolder
{
    public ImageView icon;

    public TextView title;

    public TextView size;

    public CheckBox checkBox;

    final ScanReportView.ListDataGarbageAdapter adapter;

    ListDataGarbageHolder(ScanReportView.ListDataGarbageAdapter listdatagarbageadapter)
    {
        super();
        this.adapter = listdatagarbageadapter;
    }
}

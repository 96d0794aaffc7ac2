package project.rising.ui.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one list row's icon, title and checkbox for ScanReportView.ListDataAdapter.
 */
class ListDataHolder
{
    public ImageView icon;

    public TextView title;

    public CheckBox checkBox;

    final ScanReportView.ListDataAdapter adapter;

    ListDataHolder(ScanReportView.ListDataAdapter listdataadapter)
    {
        super();
        this.adapter = listdataadapter;
    }
}

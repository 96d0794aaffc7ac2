package project.rising.ui.activity.filemgr;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/** A tapped picture opens in the viewer. */
class MapItemClickListener implements AdapterView.OnItemClickListener
{
    final MapListActivity activity;

    MapItemClickListener(MapListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.openFile(new File(activity.adapter.items.get(position).path));
    }
}

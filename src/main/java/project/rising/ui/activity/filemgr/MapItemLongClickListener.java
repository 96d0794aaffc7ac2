package project.rising.ui.activity.filemgr;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/** A long press opens the file menu for that picture. */
class MapItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MapListActivity activity;

    MapItemLongClickListener(MapListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.adapter.items.get(position).highlighted = true;
        activity.menu.setOffset(position);
        activity.menu.showAtLocation(activity.mainLayout, Gravity.BOTTOM, 0, 0);
        return true;
    }
}

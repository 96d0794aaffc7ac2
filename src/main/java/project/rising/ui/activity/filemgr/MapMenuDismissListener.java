package project.rising.ui.activity.filemgr;

import android.widget.PopupWindow;

/** A closed menu clears the picture marked by the long press. */
class MapMenuDismissListener implements PopupWindow.OnDismissListener
{
    final MapListActivity activity;

    MapMenuDismissListener(MapListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        for (ImageItem item : activity.adapter.items)
        {
            item.highlighted = false;
        }
    }
}

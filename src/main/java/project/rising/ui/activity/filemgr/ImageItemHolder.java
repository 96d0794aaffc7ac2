package project.rising.ui.activity.filemgr;

import android.widget.ImageView;

/** The view of one picture of the grid. */
class ImageItemHolder
{
    final MapListActivity$AppAdapter adapter;
    ImageView imageView;

    ImageItemHolder(MapListActivity$AppAdapter adapter)
    {
        this.adapter = adapter;
    }
}

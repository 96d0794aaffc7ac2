package project.rising.ui.activity.filemgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/** Message 0 puts the loaded pictures (its obj) in the grid, or just refreshes it. */
class MapHandler extends Handler
{
    final MapListActivity activity;

    MapHandler(MapListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what != 0 || activity.isFinishing())
        {
            return;
        }
        if (msg.obj != null)
        {
            activity.adapter.items.clear();
            activity.adapter.items.addAll((List<ImageItem>) msg.obj);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
        activity.titleCountText.setText(String.valueOf(activity.adapter.items.size()));
        activity.adapter.notifyDataSetChanged();
    }
}

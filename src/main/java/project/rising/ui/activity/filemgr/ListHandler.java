package project.rising.ui.activity.filemgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/** Message 0 puts the loaded files (its obj) in the list, or just refreshes it. */
class ListHandler extends Handler
{
    final FileMgrTypeListActivity activity;

    ListHandler(FileMgrTypeListActivity activity)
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
            activity.adapter.items.addAll((List<FileItem>) msg.obj);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.mainLayout.setVisibility(View.VISIBLE);
        activity.titleCountText.setText(String.valueOf(activity.adapter.items.size()));
        activity.adapter.notifyDataSetChanged();
    }
}

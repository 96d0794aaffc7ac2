package project.rising.ui.activity.filemgr;

import android.view.Gravity;
import android.view.View;

/** A long press marks the row and opens the file menu for it. */
class ItemLongClickListener implements View.OnLongClickListener
{
    final FileMgrTypeListActivity$AppAdapter adapter;

    ItemLongClickListener(FileMgrTypeListActivity$AppAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        int position = (Integer) view.getTag();
        FileMgrTypeListActivity activity = adapter.activity;
        adapter.items.get(position).highlighted = true;
        adapter.notifyDataSetChanged();
        activity.menu.setOffset(position);
        activity.menu.showAtLocation(activity.mainLayout, Gravity.BOTTOM, 0, 0);
        return true;
    }
}

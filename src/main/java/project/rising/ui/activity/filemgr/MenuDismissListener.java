package project.rising.ui.activity.filemgr;

import android.widget.PopupWindow;

/** A closed menu clears the row marked by the long press. */
class MenuDismissListener implements PopupWindow.OnDismissListener
{
    final FileMgrTypeListActivity activity;

    MenuDismissListener(FileMgrTypeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        for (FileItem item : activity.adapter.items)
        {
            item.highlighted = false;
        }
        activity.adapter.notifyDataSetChanged();
    }
}

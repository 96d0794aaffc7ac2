package project.rising.ui.activity.filemgr;

import android.view.View;

/** The row's check column ticks or unticks its file. */
class CheckClickListener implements View.OnClickListener
{
    final FileMgrTypeListActivity$AppAdapter adapter;

    CheckClickListener(FileMgrTypeListActivity$AppAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        FileItem item = adapter.items.get((Integer) view.getTag());
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();
    }
}

package project.rising.ui.activity.filemgr;

import android.view.View;

import java.io.File;

/**
 * A tapped row: on the file manager's front screen it opens that file type; in the type list it
 * opens the file.
 */
class ItemClickListener implements View.OnClickListener
{
    final FileManageActivity owner;
    final FileMgrTypeListActivity$AppAdapter adapter;

    ItemClickListener(FileManageActivity owner)
    {
        this.owner = owner;
        this.adapter = null;
    }

    ItemClickListener(FileMgrTypeListActivity$AppAdapter adapter)
    {
        this.owner = null;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        int position = (Integer) view.getTag();
        if (owner != null)
        {
            owner.openFileType(position);
        }
        else
        {
            adapter.activity.openFile(new File(adapter.items.get(position).path));
        }
    }
}

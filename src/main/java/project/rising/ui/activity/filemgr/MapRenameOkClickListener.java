package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

import java.io.File;

import com.module.base.file.FileUtils;

/** Renames the picture to the typed name in its folder. */
class MapRenameOkClickListener implements DialogInterface.OnClickListener
{
    final MapListActivity activity;
    final File file;
    final int position;

    MapRenameOkClickListener(MapListActivity activity, File file, int position)
    {
        this.activity = activity;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        String newPath = file.getParent() + File.separator + activity.renameEdit.getText().toString();
        if (FileUtils.renameFile(file.getAbsolutePath(), newPath))
        {
            activity.adapter.items.get(position).path = newPath;
            activity.adapter.notifyDataSetChanged();
        }
    }
}

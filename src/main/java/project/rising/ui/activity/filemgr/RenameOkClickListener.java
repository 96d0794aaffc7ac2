package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import com.module.base.file.FileUtils;

/** Renames the file to the typed name in its folder. */
class RenameOkClickListener implements DialogInterface.OnClickListener
{
    final EditText renameEdit;
    final BaseAdapter adapter;
    final List<? extends FileItem> items;
    final File file;
    final int position;

    RenameOkClickListener(FileMgrTypeListActivity activity, File file, int position)
    {
        this(activity.renameEdit, activity.adapter, activity.adapter.items, file, position);
    }

    RenameOkClickListener(EditText renameEdit, BaseAdapter adapter, List<? extends FileItem> items, File file, int position)
    {
        this.renameEdit = renameEdit;
        this.adapter = adapter;
        this.items = items;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        String newPath = file.getParent() + File.separator + renameEdit.getText().toString();
        if (FileUtils.renameFile(file.getAbsolutePath(), newPath))
        {
            items.get(position).path = newPath;
            adapter.notifyDataSetChanged();
        }
    }
}

package project.rising.ui.activity.filemgr;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/** A row of the file manager's front screen: a file type and how many files it has. */
class FileTypeItemView extends ItemRow
{
    final FileManageActivity owner;

    FileTypeItemView(Context context, FileManageActivity owner)
    {
        super(context);
        this.owner = owner;
    }

    void setTypeName(int resId)
    {
        setTitle(resId);
    }
}

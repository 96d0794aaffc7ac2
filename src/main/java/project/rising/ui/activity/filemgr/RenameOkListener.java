package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

import java.io.File;

import com.module.base.file.FileUtils;

/**
 * The name dialog's OK: action 0 makes a folder of that name in the current folder, action 1
 * renames the selected row to it.
 */
class RenameOkListener implements DialogInterface.OnClickListener
{
    final FileMgrActivity activity;

    RenameOkListener(FileMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String name = activity.name.getText().toString();
        boolean done;
        if (activity.dialog_action == 0)
        {
            done = FileUtils.createDirectory(activity.mCurrentPath + File.separator + name);
        }
        else
        {
            File file = new File(activity.mFileEntries.get(activity.mSelectedPosition).path);
            done = FileUtils.renameFile(file.getPath(), file.getParent() + File.separator + name);
        }
        if (done)
        {
            activity.navigateTo(activity.mCurrentPath);
        }
    }
}

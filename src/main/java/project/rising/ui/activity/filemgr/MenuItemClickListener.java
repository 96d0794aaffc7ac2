package project.rising.ui.activity.filemgr;

import java.io.File;

import com.module.base.file.FileUtils;

import project.rising.ui.view.OnPositionChangedListener;

/**
 * Runs the long-press menu's action (0 open, 1 delete, 2 rename, 3 details) on the row the menu
 * was opened for.
 */
class MenuItemClickListener implements OnPositionChangedListener
{
    final FileMgrTypeListActivity activity;

    MenuItemClickListener(FileMgrTypeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int action, int position)
    {
        String path = activity.adapter.items.get(position).path;
        switch (action)
        {
            case 0 :
                activity.openFile(new File(path));
                break;
            case 1 :
                if (FileUtils.deleteFile(path))
                {
                    activity.deleteCount++;
                    activity.adapter.items.remove(position);
                    activity.handler.sendEmptyMessage(0);
                }
                break;
            case 2 :
                activity.showRenameDialog(position);
                break;
            case 3 :
                activity.showDetailsDialog(position);
                break;
        }
    }
}

package project.rising.ui.activity.filemgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

import com.module.base.file.FileUtils;

import project.rising.service.RisingDaemonClient;

/**
 * Loads the type list once: the files the daemon found of that type (the disk type lists its
 * folder). Later runs cancel the task.
 */
class ScanTimerTask extends TimerTask
{
    final FileMgrTypeListActivity activity;

    ScanTimerTask(FileMgrTypeListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.timerTick > 0)
        {
            cancel();
            return;
        }
        List<FileItem> items = new ArrayList<FileItem>();
        try
        {
            activity.selectedPaths = listPaths(activity.fileType, activity.rootPath, FileMgrTypeListActivity.fileComparator);
            for (String path : activity.selectedPaths)
            {
                FileItem item = new FileItem();
                item.path = path;
                items.add(item);
            }
        }
        catch (Exception e)
        {
            // no daemon bound: the list stays empty
        }
        activity.timerTick++;
        activity.handler.obtainMessage(0, items).sendToTarget();
    }

    /** The files of a type: type 4 (disk) is the folder's own files, the others the daemon's. */
    static List<String> listPaths(int fileType, String rootPath, Comparator<File> comparator)
    {
        if (fileType != 4)
        {
            return new ArrayList<String>(RisingDaemonClient.queryStrings(fileType));
        }
        List<String> paths = new ArrayList<String>();
        for (File file : FileUtils.listSorted(rootPath, comparator))
        {
            paths.add(file.getPath());
        }
        return paths;
    }
}

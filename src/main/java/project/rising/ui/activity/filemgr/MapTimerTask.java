package project.rising.ui.activity.filemgr;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/** Loads the picture grid once, as ScanTimerTask loads the type list. */
class MapTimerTask extends TimerTask
{
    final MapListActivity activity;

    MapTimerTask(MapListActivity activity)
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
        List<ImageItem> items = new ArrayList<ImageItem>();
        try
        {
            activity.selectedPaths = ScanTimerTask.listPaths(activity.fileType, activity.rootPath,
                    MapListActivity.fileComparator);
            for (String path : activity.selectedPaths)
            {
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
        }
        catch (Exception e)
        {
            // no daemon bound: the grid stays empty
        }
        activity.timerTick++;
        activity.handler.obtainMessage(0, items).sendToTarget();
    }
}

/*
 * Timer task that rebuilds the MAP list each time it fires. Type 4 lists the fragment's root
 * directory sorted by the shared file comparator; every other type asks the daemon client for the
 * paths of that type. It builds new items and sums their file sizes off the UI thread, then passes
 * both to the fragment's handler and requests redraw message 0.
 */
package project.rising.ui.fragment.filemgr;

import android.util.Log;

import com.module.base.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import project.rising.service.RisingDaemonClient;

/**
 * 刷新MAP文件数据任务
 */
class MapRefreshTask extends TimerTask {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapRefreshTask(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<MapFileItem> items = new ArrayList<MapFileItem>();
        long size = 0;
        try {
            // Once the daemon's scan is over and one load has completed, the repeating timer is
            // stopped.
            if (!RisingDaemonClient.isRunning() && fragment.scanCount > 0) {
                fragment.scanTask.cancel();
                fragment.scanTask = null;
                return;
            }

            if (fragment.fileType == 4) {
                File[] files = FileUtils.listSorted(fragment.rootDir, MapListFragment.fileComparator);
                List<String> paths = new ArrayList<String>();
                for (int i = 0; i < files.length; ++i) {
                    paths.add(files[i].toString());
                }
                fragment.filePaths = paths;
            } else {
                fragment.filePaths = RisingDaemonClient.queryStrings(fragment.fileType);
            }

            for (int i = 0; i < fragment.filePaths.size(); ++i) {
                MapFileItem item = new MapFileItem(fragment);
                item.path = fragment.filePaths.get(i);
                item.selected = false;
                // File.length gives 0 for a missing path, so a vanished file adds nothing; for
                // example, files of 100 and 250 bytes total 350.
                size = size + new File(item.path).length();
                items.add(item);
            }
            // Only a pass that finishes without an exception counts toward the stop condition
            // above.
            fragment.scanCount++;
        } catch (Exception e) {
            // After a failure, the items built so far are still handed over below.
            Log.e("MapRefreshTask", "scan failed for type " + fragment.fileType, e);
        }

        // This pass's list and size replace the shown ones on the UI thread, before the refresh.
        final long total = size;
        fragment.handler.post(new Runnable() {
            public void run() {
                fragment.adapter.items.clear();
                fragment.adapter.items.addAll(items);
                fragment.totalSize = total;
            }
        });
        fragment.handler.sendEmptyMessage(0);
    }

    final MapListFragment fragment;
}

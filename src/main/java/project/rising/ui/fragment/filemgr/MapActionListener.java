/*
 * Acts on a menu choice for the MAP row at location: 0 opens the file, 1 deletes it, 2 opens the
 * rename dialog and 3 shows the file's details; other codes are ignored.
 */
package project.rising.ui.fragment.filemgr;

import com.module.base.file.FileUtils;

import java.io.File;

import project.rising.ui.view.OnPositionChangedListener;

/**
 * MAP列表按钮监听器
 */
class MapActionListener implements OnPositionChangedListener {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapActionListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int option, int location) {
        switch (option) {
            case 0:
                File file = new File(fragment.adapter.items.get(location).path);
                MapListFragment.callOpenFile(fragment, file);
                break;
            case 1:
                // When a delete succeeds, the same index is removed from filePaths and from the
                // adapter items, so the two lists must stay aligned. deletedCount grows by one,
                // and message 0 (the code MapRefreshTask sends after a reload) goes to the
                // fragment's handler.
                if (FileUtils.deleteDirectory(fragment.adapter.items.get(location).path)) {
                    fragment.deletedCount++;
                    fragment.filePaths.remove(location);
                    fragment.adapter.items.remove(location);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.handler.sendEmptyMessage(0);
                }
                break;
            case 2:
                MapListFragment.callShowRenameDialog(fragment, location);
                break;
            case 3:
                MapListFragment.callShowFileInfo(fragment, location);
                break;
            default:
                break;
        }
    }

    final MapListFragment fragment;
}

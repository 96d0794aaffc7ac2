/*
 * Opens the file behind a tapped MAP row through MapListFragment.callOpenFile. The path is read
 * from the adapter item at the tapped position, so that position must index the adapter's items.
 */
package project.rising.ui.fragment.filemgr;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * MAP文件项目点击事件监听器
 */
class MapItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapItemClickListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MapFileItem item = fragment.adapter.items.get(position);
        MapListFragment.callOpenFile(fragment, new File(item.path));
    }

    final MapListFragment fragment;
}

/*
 * Holds one app row's icon view together with the MapListFragment$AppAdapter passed in when the
 * holder was built.
 */
package project.rising.ui.fragment.filemgr;

import android.widget.ImageView;

/**
 * APP文件项目持有者
 */
class AppViewHolder {

    /**
     * 构造方法
     * @param adapter 适配器
     */
    AppViewHolder(MapListFragment$AppAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    final MapListFragment$AppAdapter adapter;
}

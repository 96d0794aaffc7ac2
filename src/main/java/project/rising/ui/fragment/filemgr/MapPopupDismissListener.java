/*
 * When the row menu closes, the selected flag of every adapter item is cleared and the list is
 * redrawn, so no row stays marked as selected.
 */
package project.rising.ui.fragment.filemgr;

import android.widget.PopupWindow;

/**
 * 菜单关闭事件监听
 */
class MapPopupDismissListener implements PopupWindow.OnDismissListener {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapPopupDismissListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        for (int i = 0; i < fragment.adapter.items.size(); ++i) {
            fragment.adapter.items.get(i).selected = false;
        }
        fragment.adapter.notifyDataSetChanged();
    }

    final MapListFragment fragment;
}

/*
 * A long press on a MAP row toggles the row menu. If the menu is showing it is closed; otherwise
 * it receives the row position through setOffset and is shown at the bottom of the root layout.
 */
package project.rising.ui.fragment.filemgr;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import project.rising.R;

/**
 * MAP文件项目长点监听
 */
class MapItemLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapItemLongClickListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        MapFileItem item = (MapFileItem) fragment.adapter.items.get(position);
        // The list is redrawn before the menu toggles; if no menu exists, the press is still
        // consumed and nothing opens.
        fragment.adapter.notifyDataSetChanged();
        if (fragment.listMenu != null) {
            if (fragment.listMenu.isShowing()) {
                fragment.listMenu.dismiss();
            } else {
                fragment.listMenu.setOffset(position);
                fragment.listMenu.showAtLocation((View) fragment.contentView.findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
            }
        }
        // Returns true, so the event is consumed and no normal click follows.
        return true;
    }

    final MapListFragment fragment;
}

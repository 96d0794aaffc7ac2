/*
 * Forwards child clicks from the expandable group list to OptimizeSettingFragment.onChildClick
 * with the same view and positions, keeping no state of its own.
 */
package project.rising.ui.fragment.optimize;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

/**
 * List列表监听器
 * 
 * @ClassName: OptimizeSettingListener
 */
class OptimizeSettingListener implements ExpandGroupItemListener {
    final OptimizeSettingFragment fragment;

    OptimizeSettingListener(OptimizeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(View v, int groupPosition, int childPosition) {
        fragment.onChildClick(v, groupPosition, childPosition);

    }

}

/*
 * Lets the breadcrumb bar jump back to an earlier folder: clicking entry n drops every entry after
 * n and loads n's path, while clicking the last entry does nothing.
 */
package project.rising.ui.fragment.filemgr;

import android.view.View;
import android.widget.AdapterView;

/**
 * 路径点击监听器
 */
class FileMgrPathClickListener implements AdapterView.OnItemClickListener {

    /**
     * 构造方法
     * @param fragment 文件管理主界面
     */
    FileMgrPathClickListener(FileMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != fragment.breadcrumbPaths.size() - 1) {
            // Removing from the end keeps the lower indices valid; for example, with four entries
            // a click on 1 removes index 3, then index 2.
            for (int i = fragment.breadcrumbPaths.size() - 1; i > position; --i) {
                fragment.breadcrumbPaths.remove(i);
            }
            fragment.navigateTo(fragment.breadcrumbPaths.get(position));
            fragment.breadcrumbAdapter.notifyDataSetChanged();
        }
    }

    final FileMgrFragment fragment;
}

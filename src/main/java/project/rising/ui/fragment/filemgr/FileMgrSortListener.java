/*
 * Closes the sort dialog, stores the chosen item index as the fragment's sortMode, then reloads
 * the current folder, so the reload already sees the new mode.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

/**
 * 排序监听器
 */
class FileMgrSortListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     * @param fragment 文件管理主界面
     */
    FileMgrSortListener(FileMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.sortMode = which;
        fragment.navigateTo(fragment.currentPath);
    }

    final FileMgrFragment fragment;
}

/*
 * Cancel button of a MAP file dialog; it only dismisses the dialog and changes no list, file or
 * fragment field.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

/**
 * MAP文件忽略事件
 */
class MapCancelListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    MapCancelListener(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final MapListFragment fragment;
}

/*
 * Cancel button of a type list dialog; it only dismisses the dialog and leaves the list and the
 * fragment unchanged.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

/**
 * 类型取消监听
 */
class TypeCancelListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     */
    TypeCancelListener(FileMgrTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final FileMgrTypeListFragment fragment;
}

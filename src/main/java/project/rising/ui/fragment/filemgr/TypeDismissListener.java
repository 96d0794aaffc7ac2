/*
 * Dialog button that only dismisses the dialog, leaving the type list and the fragment unchanged.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

/**
 * 类型忽略确认
 */
class TypeDismissListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     */
    TypeDismissListener(FileMgrTypeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final FileMgrTypeListFragment fragment;
}

/*
 * The cancel button sets the fragment's dialogMode back to -1, the same value
 * FileMgrConfirmListener leaves after every confirm.
 */
package project.rising.ui.fragment.filemgr;

import android.content.DialogInterface;

/**
 * 取消按钮监听器
 */
class FileMgrCancelListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     * @param fragment 文件管理主界面
     */
    FileMgrCancelListener(FileMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialogMode = -1;
    }

    final FileMgrFragment fragment;
}

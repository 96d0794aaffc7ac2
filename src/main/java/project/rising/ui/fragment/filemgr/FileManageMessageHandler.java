/*
 * Message 1 sets the fragment's state color to the main background color; any other code is
 * ignored.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

/**
 * 文件管理主界面消息处理器
 */
class FileManageMessageHandler extends Handler {

    /**
     * 构造方法
     * @param fragment 文件管理主界面
     */
    FileManageMessageHandler(FileManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the what code is read; no arguments or data bundle are used.
        switch (msg.what) {
        case 1:
            fragment.setStateColor(R.color.main_bg_color);
            break;
        default:
            break;
        }
    }

    /** 文件管理界面 */
    final FileManageFragment fragment;
}

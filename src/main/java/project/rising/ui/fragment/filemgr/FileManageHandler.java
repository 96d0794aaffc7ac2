/*
 * Cycles the fragment's function header through three strings (photo, record, disk) by re-posting
 * message codes 1, 2 and 3 to the fragment's mainHandler 800 ms apart. The cycle stops once the
 * fragment reports its space data loaded or that it is exiting, because nothing is posted again
 * after that.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

/**
 * 功能标题轮换消息处理器
 */
class FileManageHandler extends Handler {

    /**
     * 构造方法
     * @param fragment 文件管理界面
     */
    FileManageHandler(FileManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isSpaceLoaded || fragment.exiting)
            return;

        // Each case shows one title and schedules the next, so 1 leads to 2, 2 to 3 and 3 back to
        // 1; an unknown code is dropped and ends the cycle.
        switch (msg.what) {
            case 1:
                fragment.setFunctionHeader(fragment.getResources().getString(R.string.function_photo));
                fragment.mainHandler.sendEmptyMessageDelayed(2, 800);
                break;
            case 2:
                fragment.setFunctionHeader(fragment.getResources().getString(R.string.function_record));
                fragment.mainHandler.sendEmptyMessageDelayed(3, 800);
                break;
            case 3:
                fragment.setFunctionHeader(fragment.getResources().getString(R.string.function_disk));
                fragment.mainHandler.sendEmptyMessageDelayed(1, 800);
                break;
            default:
                break;
        }
    }

    final FileManageFragment fragment;
}

/*
 * Runs when an archive job reports back. It hides the loading view, shows a toast chosen by the
 * bundle's "OPTION_STATUS" value, then leaves selection mode, redraws the toolbar and reloads the
 * current folder.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import project.rising.R;

/**
 * 文件处理结果反馈器
 */
class FileMgrResultHandler extends Handler {

    /**
     * 构造方法
     * @param fragment 文件管理主界面
     */
    FileMgrResultHandler(FileMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.hideLoading();
        Bundle data = msg.getData();
        // Status 5 shows the decompression-failure text. Status 3 and every other value, including
        // 0 when the key is missing, show the archive-failure text.
        switch (data.getInt("OPTION_STATUS")) {
        case 3:
            Toast.makeText(fragment.context, fragment.getString(R.string.archive_failed), Toast.LENGTH_SHORT).show();
            break;
        case 5:
            Toast.makeText(fragment.context, fragment.getString(R.string.decompression_failed), Toast.LENGTH_SHORT).show();
            break;
        default:
            Toast.makeText(fragment.context, fragment.getString(R.string.archive_failed), Toast.LENGTH_SHORT).show();
            break;
        }
        fragment.selectionMode = false;
        fragment.updateToolbar();
        fragment.navigateTo(fragment.currentPath);
    }

    final FileMgrFragment fragment;
}

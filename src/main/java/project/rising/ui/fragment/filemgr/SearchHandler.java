/*
 * Updates the search view when a search task reports code 1. It hides the loading view, then shows
 * either the no-result text or the refreshed list with its count.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Handler;
import android.os.Message;

import project.rising.R;

/**
 * 处理搜索状态消息
 */
class SearchHandler extends Handler {

    /**
     * 构造方法
     * @param fragment 文件搜索界面
     */
    SearchHandler(FileSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each SearchTask sends code 1 when it ends, so this runs once per scanned folder.
        switch (msg.what) {
        case 1:
            fragment.hideLoading();
            if (fragment.resultCount == 0)
                fragment.sizeText.setText(fragment.getString(R.string.no_search_knowledge));
            else {
                fragment.resultAdapter.notifyDataSetChanged();
                fragment.sizeText.setText(String.format(fragment.getString(R.string.search_knowledge), fragment.resultCount));
            }
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }

    final FileSearchFragment fragment;
}

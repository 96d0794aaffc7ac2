/*
 * Clears the search box, the result summary text and the stored results list, so the next search
 * starts from an empty list.
 */
package project.rising.ui.fragment.filemgr;

import android.view.View;

/**
 * 清除搜索关键字按钮监听器
 */
class SearchClearListener implements View.OnClickListener {

    /**
     * 构造方法
     * @param fragment 文件搜索界面
     */
    SearchClearListener(FileSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.keywordEdit.setText("");
        fragment.sizeText.setText("");
        fragment.results.clear();
    }

    final FileSearchFragment fragment;
}

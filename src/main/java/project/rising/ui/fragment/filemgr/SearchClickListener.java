/*
 * Starts a search for the typed keyword from the storage root with depth 2, after resetting the
 * count and results; an empty box only shows a prompt toast.
 */
package project.rising.ui.fragment.filemgr;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import project.rising.R;

/**
 * 开始搜索按钮监听器
 */
class SearchClickListener implements View.OnClickListener {

    /**
     * 构造方法
     * @param fragment 文件搜索界面
     */
    SearchClickListener(FileSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any text counts, spaces included, since only the length is checked.
        if (fragment.keywordEdit.getText().toString().length() > 0) {
            fragment.resultCount = 0;
            fragment.results.clear();
            fragment.showLoading(R.string.file_min);
            fragment.startSizeTask(fragment.keywordEdit.getText().toString(), new File(fragment.getStorageRoot()), 2);
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.please_input_name), Toast.LENGTH_SHORT).show();
        }
    }

    final FileSearchFragment fragment;
}

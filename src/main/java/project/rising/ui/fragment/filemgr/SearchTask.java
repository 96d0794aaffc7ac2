/*
 * Searches one folder for names containing the keyword and adds each hit to the fragment's
 * results, counting it in resultCount. Each readable subfolder is handed to the fragment's
 * startSizeTask with one level less. Every run ends by sending code 1 to the fragment's handler,
 * even when storage is not mounted or the folder cannot be listed.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * 搜索文件任务
 */
class SearchTask implements Runnable {

    /**
     * 构造方法
     * @param fragment 文件搜索界面
     * @param folder 目录
     * @param keyword 查询关键字
     * @param level 剩余递归深度, 0 - 不进入子目录, 负数 - 不限深度
     */
    SearchTask(FileSearchFragment fragment, File folder, String keyword, int level) {
        this.fragment = fragment;
        this.dir = folder;
        this.keyword = keyword;
        this.depth = level;
    }

    @Override
    public void run() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    try {
                        // A name matches on the keyword as typed or fully upper-cased; for
                        // example, doc matches doc.txt and README.DOC but not Doc.txt.
                        if (file.getName().indexOf(keyword) > -1 || file.getName().indexOf(keyword.toUpperCase()) > -1) {
                            SearchResult result = new SearchResult(fragment);
                            result.name = file.getName();
                            result.size = FileSearchFragment.formatPathSize(file.getPath());
                            result.path = file.getPath();
                            result.modified = file.lastModified();
                            if (file.isDirectory())
                                result.type = 10;
                            else
                                result.type = -1;
                            fragment.results.add(result);
                            fragment.resultCount++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(fragment.context, "查找发生错误", Toast.LENGTH_SHORT).show();
                    }

                    // Descent does not depend on a match. A start level of 2 passes 1 to
                    // subfolders, which pass 0, and a level-0 folder is searched without going
                    // deeper; negative levels are passed on unchanged.
                    if (file.isDirectory() && file.canRead() && depth != 0) {
                        if (depth > 0)
                            fragment.startSizeTask(keyword, file, depth - 1);
                        else
                            fragment.startSizeTask(keyword, file, depth);
                    }
                }
            }
        }

        Message msg = new Message();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }

    final FileSearchFragment fragment;
    final File dir;
    final String keyword;
    final int depth;
}

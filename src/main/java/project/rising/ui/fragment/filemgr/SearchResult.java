/*
 * One search hit; the type is 10 for a folder and -1 for a file, as set by SearchTask.
 */
package project.rising.ui.fragment.filemgr;

/**
 * 搜索结果信息
 */
class SearchResult {

    /**
     * 构造方法
     * @param fragment 文件搜索界面
     */
    SearchResult(FileSearchFragment fragment) {
        this.fragment = fragment;
    }

    String name;
    String size;
    String path;
    long modified;
    int type;
    final FileSearchFragment fragment;
}

/*
 * One MAP list row: a file path and a selection flag, which MapPopupDismissListener clears.
 */
package project.rising.ui.fragment.filemgr;

/**
 * MAP文件项目数据
 */
public class MapFileItem {

    /**
     * 构造方法
     * @param fragment MAP文件监听界面
     */
    public MapFileItem(MapListFragment fragment) {
        this.fragment = fragment;
    }

    public String path;
    public boolean selected;
    final MapListFragment fragment;
}

/*
 * Caches one search row's icon, name, path, layout and date views, so getView can fill a recycled
 * row without looking them up again.
 */
package project.rising.ui.fragment.filemgr;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索结果持有者
 */
class SearchResultHolder {

    /**
     * 构造方法
     * @param adapter 文件搜索适配器
     */
    SearchResultHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView name;
    TextView path;
    LinearLayout layout;
    TextView date;
    final SearchResultAdapter adapter;
}

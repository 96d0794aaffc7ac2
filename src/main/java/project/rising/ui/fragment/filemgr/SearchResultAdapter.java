/*
 * Shows search hits in a list. Each row gets the hit's name, its modification time as MM/dd/yyyy
 * HH:mm:ss, its formatted size and a folder or file icon. A row view is inflated only once, and
 * its child views are kept in a SearchResultHolder set as the view's tag, so recycled rows skip
 * the lookups.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.rising.R;

/**
 * 搜索结果展示适配器
 */
class SearchResultAdapter extends BaseAdapter {

    /**
     * 构造方法
     * @param fragment 文件搜索界面
     * @param context 上下文
     * @param items 类型数据项
     */
    public SearchResultAdapter(FileSearchFragment fragment, Context context, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the SearchResult, so callers that need the hit must
        // read the results by index.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SearchResultHolder(this);
            convertView = fragment.inflater.inflate(R.layout.list_file_search_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.path = (TextView) convertView.findViewById(R.id.path);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        }

        // The tag is read for both new and recycled rows, so a convertView must always come from
        // this adapter.
        SearchResultHolder viewHolder = (SearchResultHolder) convertView.getTag();
        viewHolder.name.setText(items.get(position).name);

        // The time is formatted in the device's default time zone; for example, a modified value
        // of 0 shows the epoch in local time.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String date = format.format(new Date(items.get(position).modified));
        viewHolder.date.setText(date);
        // The view with id path receives the size string.
        viewHolder.path.setText(items.get(position).size);

        int index;
        // Type -1 picks icons[1], the file icon; 10 and any other type pick icons[0], the folder
        // icon.
        switch (items.get(position).type) {
            case -1:
                index = 1;
                break;
            case 10:
                index = 0;
                break;
            default:
                index = 0;
                break;
        }

        viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewHolder.icon.setImageResource(icons[index]);
        return convertView;
    }

    final FileSearchFragment fragment;
    private LayoutInflater inflater;
    private ArrayList<SearchResult> items;
    private SearchResultHolder holder;
    private final int[] icons = new int[] { R.drawable.icon_folder, R.drawable.icon_file, R.drawable.icon_root };
}

/*
 * Binds the fragment's FileItem list to list or grid row views, with the layout chosen by the
 * fragment's displayMode when a row is first inflated. getView picks an icon from the item's type
 * code and lets a known file extension override it. It shows root row 0 as a phone-path label, and
 * in selection mode it ties each checkbox to checkedStates.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文件列表适配器
 * 
 */
class FileListAdapter extends BaseAdapter {
    /**
     * Indexed by iconIndex from getView: 0 for type 100 and unknown types, 1 for type 10, 2 for
     * type 1.
     */
    private final int[] iconResIds = new int[] { R.drawable.brick, R.drawable.doc_open, R.drawable.doc_icon_open };
    private LayoutInflater inflater;
    final FileMgrFragment fragment;

    /**
     * Replaced wholesale by setItems; getCount reads its size, so it must not be null when the
     * list is drawn.
     */
    private ArrayList<FileItem> items;
    private FileViewHolder holder;

    public FileListAdapter(FileMgrFragment fq, Context context, ArrayList Items) {
        this.fragment = fq;
        this.items = Items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    final void setItems(ArrayList<FileItem> Items) {
        this.items = Items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the FileItem, boxed as an Integer.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int iconIndex;
        // Views are inflated only for new rows, so a recycled row keeps the layout it was built
        // with even if displayMode has since changed.
        if (convertView == null) {
            holder = new FileViewHolder(this);

            if (fragment.displayMode == DISPLAYMODE.LISTMODE) {
                convertView = fragment.inflater.inflate(R.layout.selector_filemanager_filelistview_items, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.filemanager_selector_filelistview_items_iv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.filemanager_str_recycle_filename);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.filemanager_selector_recyclegridview_items_cb_checkbox);
                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.filemanager_selector_filelistview_items_ll_bg);
            } else {
                convertView = fragment.inflater.inflate(R.layout.selector_filemanager_filegridview_items, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.filemanager_selector_filegridview_items_iv_icon);
                holder.title = (TextView) convertView
                        .findViewById(R.id.filemanager_selector_filegridview_items_tv_title);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.filemanager_selector_recyclegridview_items_cb_checkbox);
            }
            convertView.setTag(holder);
        }

        holder = (FileViewHolder) convertView.getTag();
        // For example, type 10 gives index 1 (doc_open), and any code other than 100, 1 or 10
        // falls back to index 0.
        switch (items.get(position).type) {
        case 100:
            iconIndex = 0;
            break;

        case 1:
            iconIndex = 2;
            break;

        case 10:
            iconIndex = 1;
            break;

        default:
            iconIndex = 0;
        }
        holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.icon.setImageResource(iconResIds[iconIndex]);
        
        
        // Extension checks run after the type icon is set and replace it, ignoring case. A name of
        // Report.ZIP lowers to report.zip and gets ic_file_type_zip. Names with no listed
        // extension keep the type icon.
        if (items.get(position).name.toLowerCase().endsWith(".apk")) {
            holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        } else if (items.get(position).name.toLowerCase().endsWith(".txt")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_txt);
        } else if (items.get(position).name.toLowerCase().endsWith(".html")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_txt);
        } else if (items.get(position).name.toLowerCase().endsWith(".zip")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_zip);
        } else if (items.get(position).name.toLowerCase().endsWith(".rar")) {
            holder.icon.setImageResource(R.drawable.file_rar_icon);
        } else if (items.get(position).name.toLowerCase().endsWith(".doc")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_txt);
        } else if (items.get(position).name.toLowerCase().endsWith(".png")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_txt);
        } else if (items.get(position).name.toLowerCase().endsWith(".wav")) {
            holder.icon.setImageResource(R.drawable.file_wav_icon);
        } else if (items.get(position).name.toLowerCase().endsWith(".jpg")) {
            holder.icon.setImageResource(R.drawable.fileimg_img);
        } else if (items.get(position).name.toLowerCase().endsWith(".ppt")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_txt);
        } else if (items.get(position).name.toLowerCase().endsWith(".mp3")) {
            holder.icon.setImageResource(R.drawable.ic_file_type_mp3);
        }
        // At the root, where breadcrumbPaths is empty, row 0 is drawn as the phone-path label with
        // no icon.
        if (fragment.breadcrumbPaths.size() == 0 && position == 0) {
            // 隐藏 图标
            holder.icon.setVisibility(View.GONE);
            // 显示 手机路径
            holder.title.setText(fragment.getString(R.string.filemanager_str_file_phonepath));
        } else {
            // Visibility is reset here because a recycled view may come from row 0 with its icon
            // hidden.
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setText(items.get(position).name);
        }

        // While selectionMode is on, checkedStates needs an entry for every position;
        // get(position) has no bounds guard.
        if (fragment.selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A fresh listener per bind keeps the captured position matching the row that the
            // recycled checkbox now shows.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
            holder.checkBox.setChecked(fragment.checkedStates.get(position));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

}

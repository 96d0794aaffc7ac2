/*
 * Backs a file-manager popup menu list in which each row shows an item's label. Rows are recycled
 * through a FileMgrItemHolder kept as the view's tag. Clicking a row goes through
 * FileMgrMenuClickListener, which reads the row position from the first layout's tag, reports the
 * item's type to the menu's listener and dismisses the menu.
 */
package project.rising.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;

import java.util.List;

class FileMgrListAdapter extends BaseAdapter {
    List<FileMgrItem> items;

    private LayoutInflater inflater;

    private FileMgrItemHolder holder = null;

    private Context context;

    final FileMgrListMenu menu;

    public FileMgrListAdapter(FileMgrListMenu menu,
            Context context, List items) {
	    this.menu = menu;
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh row is inflated and has its subviews looked up; a recycled convertView
        // already carries its holder in its tag.
        if (view == null) {
            holder = new FileMgrItemHolder(this);
            view = inflater.inflate(R.layout.file_mgr_list_item_layout, null);
            holder.titleView = (TextView) view
                    .findViewById(R.id.file_manager_list_item_title);
            holder.subtitleView = (TextView) view
                    .findViewById(R.id.file_manager_list_item_subtitle);
            holder.firstLayout = (LinearLayout) view
                    .findViewById(R.id.file_manager_list_item_1st);
            holder.secondLayout = (LinearLayout) view
                    .findViewById(R.id.file_manager_list_item_2st);
            view.setTag(holder);
        }

        FileMgrItemHolder itemHolder = (FileMgrItemHolder) view.getTag();
        FileMgrItem item = items.get(position);
        // Each bind resets visibility because a recycled row may arrive in either state: the first
        // layout is shown and the second hidden.
        itemHolder.firstLayout.setVisibility(View.VISIBLE);
        itemHolder.secondLayout.setVisibility(View.GONE);
        itemHolder.titleView.setText(item.label);
        // FileMgrMenuClickListener reads this position tag to find the item, so the tag must be
        // set on the same view that receives the listener.
        itemHolder.firstLayout.setTag(position);
        itemHolder.firstLayout.setOnClickListener(new FileMgrMenuClickListener(this));

        return view;
    }
}

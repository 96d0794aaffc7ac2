/*
 * Backs the ListView inside the More dialog, producing one row per menu entry from the list
 * supplied by the fragment. getView reuses rows through a view holder kept in each row's tag,
 * writes the entry's label, tags the row container with its position and attaches a
 * MoreMenuClickListener bound to this adapter.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class InterceptSmsFragment$MoreListAdapter extends BaseAdapter
{
    /**
     * Entries in display order; getCount and getView both index into it, so its size sets the row
     * count.
     */
    List<MenuEntry> items;
    private MoreViewHolder holder;
    private LayoutInflater inflater;
    final InterceptSmsFragment fragment;

    public InterceptSmsFragment$MoreListAdapter(InterceptSmsFragment fragment, Context context, List<MenuEntry> items)
    {
        this.fragment = fragment;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int pos)
    {
        // Returns the position itself, not the entry; getItemId does the same.
        return pos;
    }

    @Override
    public final long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflated without a parent; the holder is stored as the tag so recycled rows skip the
            // findViewById calls.
            convertView = inflater.inflate(R.layout.spam_dialog_list_item, null);
            holder = new MoreViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.more_title);
            holder.container = (LinearLayout) convertView.findViewById(R.id.more_menu_container);
            convertView.setTag(holder);
        }

        // This local shadows the holder field and reads the holder from the tag, so it works for
        // both new and recycled rows.
        MoreViewHolder holder = (MoreViewHolder) convertView.getTag();
        holder.title.setText(items.get(position).label);
        // The position tag is written on every bind because a recycled row may have shown a
        // different entry before.
        holder.container.setTag(position);
        holder.container.setOnClickListener(new MoreMenuClickListener(this));

        return convertView;
    }
}

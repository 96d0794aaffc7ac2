/*
 * Binds the quick navigation menu's QuickMenuItem list to rows inflated from quick_menu_item.
 * getView reuses a row through the ItemViewHolder kept in its tag and shows one half of the row.
 * It stores the position as a tag on that half, so the click listeners can find the item again.
 * Header clicks go to DismissClickListener and normal clicks to ItemClickListener; both reach back
 * into menu and items.
 */
package project.rising.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

/**
 * Rows for the quick navigation menu. Each QuickMenuItem is shown either as a header or as a normal
 * entry.
 */
class MenuAdapter extends BaseAdapter
{
    Context context;

    private LayoutInflater inflater;

    final QuickNavigationMenu menu;

    /**
     * This is an instance field, not a local: each getView call overwrites it, so it only refers
     * to the row being bound at that moment.
     */
    private ItemViewHolder holder;

    /**
     * The constructor stores a raw List unchecked, so every element must be a QuickMenuItem or
     * getView fails with ClassCastException.
     */
    List<QuickMenuItem> items;

    public MenuAdapter(QuickNavigationMenu quicknavigationmenu, Context context, List list)
    {
        holder = null;
        this.menu = quicknavigationmenu;
        this.items = list;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            holder = new ItemViewHolder(this);
            convertView = this.inflater.inflate(R.layout.quick_menu_item, null);
            holder.text = ((TextView) convertView.findViewById(R.id.textViewItem));
            holder.headerText = ((TextView) convertView.findViewById(R.id.textViewItem1));
            holder.normalLayout = ((LinearLayout) convertView.findViewById(R.id.layout_quick_menu_item));
            holder.headerLayout = ((LinearLayout) convertView.findViewById(R.id.layout_quick_menu_header));
            convertView.setTag(holder);
        }

        // A recycled row keeps the holder that was attached when it was first inflated.
        holder = ((ItemViewHolder) convertView.getTag());

        QuickMenuItem menuItem = this.items.get(position);
        // Both halves are reset first because a recycled row may still carry the visibility it had
        // for a header it showed before.
        holder.normalLayout.setVisibility(View.VISIBLE);
        holder.headerLayout.setVisibility(View.GONE);

        if (menuItem.header)
        {
            holder.normalLayout.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerText.setText(menuItem.label);
            holder.headerLayout.setTag(position);
            holder.headerLayout.setOnClickListener(new DismissClickListener(this));
        }
        else
        {
            holder.text.setText(menuItem.label);
            holder.normalLayout.setTag(position);
            holder.normalLayout.setOnClickListener(new ItemClickListener(this));
        }

        return convertView;
    }
}

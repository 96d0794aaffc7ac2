/*
 * Binds MoreMenuItem entries to privacy_contacts_add_list_item rows and shows each entry's title.
 * Each row's layout is tagged with its position and gets a new MoreItemClickListener that holds
 * this adapter. PrivacyContactActivity.showMoreMenu builds this adapter with one entry per action
 * title. Rows are recycled through a MoreItemHolder stored in the view tag.
 */
package project.rising.ui.activity.secret;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class PrivacyContactActivity$MoreListAdapter extends BaseAdapter
{

    public PrivacyContactActivity$MoreListAdapter(PrivacyContactActivity privacycontactactivity, Context context, List list)
    {
        this.activity = privacycontactactivity;
        items = list;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public final int getCount()
    {
        return items.size();
    }

    /**
     * Returns the boxed position, not the MoreMenuItem; read items for the entry itself.
     */
    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            view = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
            holder = new MoreItemHolder(this);
            holder.text = (TextView)view.findViewById(R.id.text);
            holder.listLayout = (LinearLayout)view.findViewById(R.id.listLayout);
            view.setTag(holder);
        }
        MoreItemHolder viewHolder = (MoreItemHolder)view.getTag();
        // The text comes from each item's title field.
        viewHolder.text.setText(items.get(position).title);
        // The tag holds the row index within this menu list, reset on every bind so that recycled
        // rows stay correct.
        viewHolder.listLayout.setTag(Integer.valueOf(position));
        viewHolder.listLayout.setOnClickListener(new MoreItemClickListener(this));
        return view;
    }

    /**
     * Unlike the other fields, items is not private, so other classes in this package can read it.
     */
    List<MoreMenuItem> items;
    private LayoutInflater inflater;
    private MoreItemHolder holder;
    final PrivacyContactActivity activity;

}

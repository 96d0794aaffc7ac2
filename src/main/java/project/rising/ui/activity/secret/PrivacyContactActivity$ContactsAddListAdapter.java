/*
 * Lists a set of strings, one row per string, using the privacy_contacts_add_list_item layout.
 * Each row's inner layout is tagged with its position and gets a new ContactsAddItemClickListener
 * that holds this adapter. Recycled rows reuse a ContactsAddHolder kept in the row view's tag.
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

public class PrivacyContactActivity$ContactsAddListAdapter extends BaseAdapter
{

    public PrivacyContactActivity$ContactsAddListAdapter(PrivacyContactActivity privacycontactactivity, Context context, List<String> list)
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
     * Returns the boxed position rather than the string; callers that need the text must read
     * items.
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
        // A new row and holder are built only when no recycled view is passed in. Binding always
        // goes through the tag, so recycled and fresh rows are handled alike.
        if(view == null)
        {
            view = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
            holder = new ContactsAddHolder(this);
            holder.text = (TextView)view.findViewById(R.id.text);
            holder.listLayout = (LinearLayout)view.findViewById(R.id.listLayout);
            view.setTag(holder);
        }
        ContactsAddHolder viewHolder = (ContactsAddHolder)view.getTag();
        viewHolder.text.setText(items.get(position));
        // The position tag is reset on every call so that a recycled row reports its current
        // index, not the one it was created for.
        viewHolder.listLayout.setTag(Integer.valueOf(position));
        viewHolder.listLayout.setOnClickListener(new ContactsAddItemClickListener(this));
        return view;
    }

    private List<String> items;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently created holder; binding never reads this field.
     */
    private ContactsAddHolder holder;
    PrivacyContactActivity activity;

}

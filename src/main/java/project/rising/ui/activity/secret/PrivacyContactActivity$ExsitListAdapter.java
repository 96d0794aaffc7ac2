/*
 * Shows the given strings, one per row, in the privacy_contacts_add_list_item layout with no click
 * handling. PrivacyContactActivity.showExistDialog passes it the numbers that were found already
 * stored, so rows are display-only. Rows are recycled through an ExistItemHolder kept in the view
 * tag.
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

public class PrivacyContactActivity$ExsitListAdapter extends BaseAdapter
{

    /**
     * The list arrives as a raw List and is stored as List<String>. getView passes each element to
     * setText, so the list must hold strings.
     */
    public PrivacyContactActivity$ExsitListAdapter(PrivacyContactActivity privacycontactactivity, Context context, List list)
    {
        this.activity = privacycontactactivity;
        items = list;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * Unlike the other two adapters, no click listener is attached. The position tag is still set
     * on the inner layout for each row.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            view = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
            holder = new ExistItemHolder(this);
            holder.text = (TextView)view.findViewById(R.id.text);
            holder.listLayout = (LinearLayout)view.findViewById(R.id.listLayout);
            view.setTag(holder);
        }
        ExistItemHolder viewHolder = (ExistItemHolder)view.getTag();
        viewHolder.text.setText(items.get(i));
        viewHolder.listLayout.setTag(Integer.valueOf(i));
        return view;
    }

    private List<String> items;
    private LayoutInflater inflater;
    /**
     * Only the last created holder is kept here; binding reads the holder from the row's tag.
     */
    private ExistItemHolder holder;
    final PrivacyContactActivity activity;
}

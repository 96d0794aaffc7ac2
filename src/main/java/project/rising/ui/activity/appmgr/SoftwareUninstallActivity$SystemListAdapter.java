/*
 * Adapter for the list inside the per-app action dialog. Each row shows one action string and is
 * tagged with its position. Clicks go to a MenuItemClickListener created with this adapter, whose
 * app field records which application the actions apply to.
 */
package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rising.appmanager.AppData;

import java.util.List;

import project.rising.R;

public class SoftwareUninstallActivity$SystemListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<String> items;
    AppData app;
    private MenuViewHolder holder;
    final SoftwareUninstallActivity owner;

    public SoftwareUninstallActivity$SystemListAdapter(SoftwareUninstallActivity activity, Context context,
            List items, AppData app)
    {
        super();
        owner = activity;
        this.items = items;
        this.app = app;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int index)
    {
        // Returns the position, not the action string.
        return index;
    }

    @Override
    public final long getItemId(int index)
    {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = inflater.inflate(
                    R.layout.privacy_contacts_add_list_item, null);
            holder = new MenuViewHolder(this);
            holder.text = (TextView) view
                    .findViewById(R.id.text);

            holder.itemLayout = (LinearLayout) view
                    .findViewById(R.id.listLayout);
            view.setTag(holder);
        }
        // The holder is re-read from the tag on every call, so the shared field always matches the
        // row being bound.
        holder = (MenuViewHolder) view.getTag();
        holder.text.setText(items.get(index));
        holder.itemLayout.setTag(index);
        holder.itemLayout
                .setOnClickListener(new MenuItemClickListener(this));
        return view;
    }
}

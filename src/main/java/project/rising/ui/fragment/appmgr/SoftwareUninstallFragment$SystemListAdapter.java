/*
 * List adapter for the uninstall options dialog, with one row per option string. Each row's
 * clickable container is tagged with its position and given a SystemUninstallClickListener built
 * with this adapter. Through the adapter, that listener can reach the fragment and the AppData of
 * the app the dialog was opened for.
 */
package project.rising.ui.fragment.appmgr;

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

public class SoftwareUninstallFragment$SystemListAdapter extends BaseAdapter
{

    private SystemListViewHolder holder;
    private List<String>         items;
    /**
     * The app the options apply to, given when the dialog is built and reachable by the row
     * listeners through this adapter.
     */
    AppData appData;
    private LayoutInflater       inflater;
    final SoftwareUninstallFragment fragment;

    public SoftwareUninstallFragment$SystemListAdapter(SoftwareUninstallFragment localSoftwareUninstallFragment, Context context,
            List items, AppData appData)
    {
        fragment = localSoftwareUninstallFragment;
        this.items = items;
        this.appData = appData;
        inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    /**
     * getItem and getItemId return the position, not the option string, so callers wanting the
     * text must index items.
     */
    @Override
    public final Object getItem(int position)
    {
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {

        // Only a freshly inflated row needs its views looked up; a recycled row brings its
        // SystemListViewHolder back through the tag.
        if (view == null)
        {
            view = inflater.inflate(R.layout.software_action_item_layout,
                    null);
            holder = new SystemListViewHolder(this);
            holder.label = (TextView)view.findViewById(R.id.action);
            holder.container = (LinearLayout)view
                    .findViewById(R.id.backgroundcontainer);
            view.setTag(holder);
        }

        SystemListViewHolder holder = (SystemListViewHolder)view.getTag();

        holder.label.setText((String)items.get(position));
        // The tag is reset on every bind because a recycled row may now sit at another position,
        // and the listener reads the option's position from this tag.
        holder.container.setTag(position);
        holder.container.setOnClickListener(new SystemUninstallClickListener(this));

        return view;
    }

}

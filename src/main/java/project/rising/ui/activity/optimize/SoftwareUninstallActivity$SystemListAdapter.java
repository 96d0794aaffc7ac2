/*
 * Fills the app-actions dialog with one text row per action name, all tied to a single SdcardApk.
 * Each row's layout carries its position as a tag and gets a TextItemClickListener built on this
 * adapter, which gives the listener access to both the app and the activity.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.storage.model.SdcardApk;

public class SoftwareUninstallActivity$SystemListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<String> names;
	private TextItemHolder holder;
	/**
	 * The one app every action row applies to, fixed at construction.
	 */
	SdcardApk app;
	final SoftwareUninstallActivity activity;

	public SoftwareUninstallActivity$SystemListAdapter(SoftwareUninstallActivity activity, Context c, List names, SdcardApk app)
	{
		super();
		this.activity = activity;
		this.names = names;
		this.app = app;
		inflater = (LayoutInflater) c.getSystemService(c.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount()
	{
		return names.size();
	}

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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.privacy_contacts_add_list_item, null);
			holder = new TextItemHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
			convertView.setTag(holder);
		}
		holder = (TextItemHolder) convertView.getTag();
		holder.text.setText(names.get(position));
		// The tag and listener are set on each bind, so a recycled row reports its current
		// position rather than an old one.
		holder.listLayout.setTag(position);
		holder.listLayout.setOnClickListener(new TextItemClickListener(this));

		return convertView;
	}
}

/*
 * Adapter for the prefix list in ToolIpSetFragment. Each row shows one prefix string and a radio
 * button whose checked state comes from the fragment's checkedMap, keyed by the row position as a
 * string. A row with no entry in the map gets an unchecked entry when it is first bound, so the
 * map grows as rows are shown. Radio clicks go to ToolIpSetRadioClickListener, created with this
 * adapter and the row's position.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import project.rising.R;

public class ToolIpSetFragment$ListAdapter extends BaseAdapter {
	
	final ToolIpSetFragment fragment;
	private Context context;
	/**
	 * Holds the same list object the fragment passes in, so removals made through this field (as
	 * in the fragment's context menu) change what the list shows after notifyDataSetChanged.
	 */
	public List<String> items;

	public ToolIpSetFragment$ListAdapter(ToolIpSetFragment fragment, Context context, List items) {
		this.fragment = fragment;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a row above is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ToolIpSetViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.tool_ip_set_item, null);
			// The holder is tagged on the new view so that a recycled view can fetch its cached
			// text view.
			holder = new ToolIpSetViewHolder(this);
			holder.text = (TextView) convertView
					.findViewById(R.id.ip_num);
			convertView.setTag(holder);
		} else {
			holder = (ToolIpSetViewHolder) convertView.getTag();
		}
		// The radio is looked up on every bind, while the text is cached in the holder.
		holder.radio = (RadioButton) convertView
				.findViewById(R.id.radio_btn);
		holder.text.setText(items.get(position));
		
		// A new listener is set on each bind, so a recycled row's radio reports its current
		// position.
		holder.radio.setOnClickListener(new ToolIpSetRadioClickListener(this, position));
		Boolean checked = false;
		// A missing key is stored as false so later lookups find an entry. Otherwise the stored
		// value is used.
		if (fragment.checkedMap.get(String.valueOf(position)) == null) {
			fragment.checkedMap.put(String.valueOf(position), false);
		} else {
			checked = fragment.checkedMap.get(String.valueOf(position));
		}
		holder.radio.setChecked(checked);
		return convertView;
	}
}

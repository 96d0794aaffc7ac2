/*
 * Adapter for the "more" dialog in PrivacyContactFragment, with one row per PrivacyMenuItem
 * showing its label. Each bound row's container is tagged with its list position and given a fresh
 * PrivacyContactMoreClickListener built on this adapter, through which the listener can reach the
 * fragment and the items.
 */
package project.rising.ui.fragment.secret;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class PrivacyContactFragment$MoreListAdapter extends BaseAdapter{
	List<PrivacyMenuItem> items;
	private LayoutInflater inflater;
	/**
	 * Kept so the row click listener can reach the owning fragment.
	 */
	final PrivacyContactFragment fragment;

	public PrivacyContactFragment$MoreListAdapter(PrivacyContactFragment privacyContactFragment, Context context, List list) {
		super();
		this.fragment = privacyContactFragment;
		this.items = list;
		// "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	@Override
	public final Object getItem(int position) {
		// Returns the position itself, boxed, not the menu item.
		return position;
	}
	@Override
	public final long getItemId(int id) {
		return id;
	}

	/**
	 * Only used while a new row is being built; each bound row reads its own holder back from the
	 * view tag.
	 */
	private MoreListViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows already carry a holder in their tag, so inflation and lookups happen only
		// for new rows.
		if (convertView == null) {
			convertView = this.inflater
					.inflate(R.layout.more_dialog_menu_item, null);
			this.holder = new MoreListViewHolder(this);
			this.holder.titleView = (TextView) convertView
					.findViewById(R.id.dialog_menu_item_text);
			this.holder.container = (LinearLayout) convertView
					.findViewById(R.id.menuItemContainer);
			convertView.setTag(this.holder);
		}
		MoreListViewHolder tag = (MoreListViewHolder) convertView.getTag();
		PrivacyMenuItem menuItem = items.get(position);
		tag.titleView.setText(menuItem.label);
		// Re-tagged on every bind because a recycled row may now show a different position.
		tag.container.setTag(position);
		tag.container
				.setOnClickListener(new PrivacyContactMoreClickListener(this));
		return convertView;
	}

}

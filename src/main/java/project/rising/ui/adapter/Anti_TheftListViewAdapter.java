/*
 * Turns a list of AntiTheftItem into rows with an icon, a title, an optional subtitle and a
 * trailing image. The first three positions show a check on/off image taken from the item's
 * checked flag, and later positions show the item's own lastIconRes. Each row's inner layout is
 * tagged with its position and sends clicks to an AntiTheftClickListener built with this adapter
 * and that position.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.model.AntiTheftItem;

public class Anti_TheftListViewAdapter extends BaseAdapter {

	List<AntiTheftItem> items;

	private Context context;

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

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.anti_theft_assistant_item, null);
		}
		TextView main_title = (TextView) view.findViewById(R.id.MainItemTitle);
		TextView sub_title = (TextView) view.findViewById(R.id.MainItemTitle2);
		ImageView item_img = (ImageView) view.findViewById(R.id.ItemImage);
		ImageView last_item_img = (ImageView) view.findViewById(R.id.Last);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.itmes);

		main_title.setText(items.get(position).title);
		item_img.setImageResource(items.get(position).iconRes);

		// Chosen by position, not by item type. For example, position 2 with checked false shows
		// check_off, while position 3 shows lastIconRes whatever its checked flag is.
		if (position < 3) {
			if (items.get(position).checked) {
				last_item_img.setImageResource(R.drawable.check_on);

			} else {
				last_item_img.setImageResource(R.drawable.check_off);
			}
		} else {
			last_item_img.setImageResource(items.get(position).lastIconRes);
		}
		// Hiding first and then showing only when showSubtitle is set clears a subtitle left
		// visible by a recycled row.
		sub_title.setVisibility(View.GONE);
		if (items.get(position).showSubtitle) {
			sub_title.setVisibility(View.VISIBLE);

		}
		// Set again on every bind, because a recycled view may carry another position's tag and
		// listener.
		ll.setTag(position);		
		ll.setOnClickListener(new AntiTheftClickListener(this,position ));
		return view;
	}
}

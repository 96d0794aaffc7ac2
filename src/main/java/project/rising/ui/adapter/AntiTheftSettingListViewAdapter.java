/*
 * Turns a list of AntiTheftSettingItem into rows, each with an icon, a title, and either a
 * checkbox or a trailing arrow. Rows are recycled through convertView, so getView sets every
 * varying part again for each position. A click on the row's inner layout goes to an
 * AntiTheftItemClickListener built with this adapter and the row position.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.model.AntiTheftSettingItem;

public class AntiTheftSettingListViewAdapter extends BaseAdapter {

	List<AntiTheftSettingItem> items;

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

		// The id is just the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Uses the adapter's own context when it is set, and otherwise the parent view's
			// context.
			LayoutInflater inflater = LayoutInflater.from(context != null ? context : parent.getContext());
			view = inflater.inflate(R.layout.anti_theft_setting_item, null);
		}
		TextView main_title = (TextView) view.findViewById(R.id.MainItemTitle);
		ImageView item_img = (ImageView) view.findViewById(R.id.ItemImage);
		ImageView last_item_img = (ImageView) view.findViewById(R.id.Last);

		main_title.setText(items.get(position).title);
		item_img.setImageResource(items.get(position).iconRes);

		// With a checkbox, the trailing arrow image is hidden. Without one, the arrow is shown
		// and the checkbox is hidden, so a recycled row does not keep a previous checkbox.
		if (items.get(position).hasCheckBox) {
			CheckBox bt = (CheckBox) view.findViewById(R.id.checkBox);
			bt.setVisibility(View.VISIBLE);
			bt.setChecked(items.get(position).checked);
			last_item_img.setVisibility(View.GONE);
		}
		if (items.get(position).hasCheckBox == false) {
			view.findViewById(R.id.checkBox).setVisibility(View.GONE);
			last_item_img.setVisibility(View.VISIBLE);			
			last_item_img.setImageResource(R.drawable.arrow);			
		}

		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.itmes);
		
		// The tag and click listener are set again on every bind, because a recycled view may have
		// been bound to a different position before.
		ll.setTag(position);
		ll.setOnClickListener( new AntiTheftItemClickListener(this, position));
		return view;
	}
}

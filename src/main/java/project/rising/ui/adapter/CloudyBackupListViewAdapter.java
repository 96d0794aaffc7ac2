/*
 * Turns a list of CloudyBackupItem into rows with an icon, a title, a count, a unit and a check
 * on/off image that follows the item's checked flag. Recycled views are rebound in full for each
 * position. Clicks on the row's inner layout go to a CloudyBackupClickListener built with this
 * adapter and the row position.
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
import project.rising.ui.model.CloudyBackupItem;

public class CloudyBackupListViewAdapter extends BaseAdapter {

	List<CloudyBackupItem> items;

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
			// Falls back to the parent view's context when the adapter's context is null.
			LayoutInflater inflater = LayoutInflater.from(context != null ? context : parent.getContext());
			view = inflater.inflate(R.layout.cloudybackuplist_item, null);
		}
		TextView main_title = (TextView) view.findViewById(R.id.MainItemTitle);
		TextView count = (TextView) view.findViewById(R.id.Count);
		TextView unit = (TextView) view.findViewById(R.id.Unit);
		ImageView item_img = (ImageView) view.findViewById(R.id.ItemImage);
		ImageView last_item_img = (ImageView) view.findViewById(R.id.Last);
		main_title.setText(items.get(position).title);
		count.setText(items.get(position).count);
		unit.setText(items.get(position).unit);
		item_img.setImageResource(items.get(position).iconRes);

		// Both branches set the image, so a recycled row never keeps the previous item's check
		// state.
		if (items.get(position).checked) {
			last_item_img.setImageResource(R.drawable.check_on);

		}

		else {
			last_item_img.setImageResource(R.drawable.check_off);
		}

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.itmes);

		// The position tag and a new listener are set on every bind, so a recycled view answers
		// clicks for its current position.
		ll.setTag(position);
		ll.setOnClickListener(new CloudyBackupClickListener(this, position));

		return view;
	}
}

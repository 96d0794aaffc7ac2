/*
 * Binds SoftRankItem rows with a title, subtitle, icon and a check image chosen from the item's
 * checked field. It keeps no holder, so each bind looks the child views up again. Each bind also
 * attaches a new ItemClickListener, built from this adapter and the position, to the row's inner
 * layout.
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
import project.rising.ui.model.SoftRankItem;

/**
 * 软件排行列表
 */
public class SoftRankingListViewAdapter extends BaseAdapter {

	/**
	 * Package-visible, so code in the same package can set or replace the list that getCount and
	 * getView read directly.
	 */
	List<SoftRankItem> items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflate the row view
		if (v == null) {
			// Falls back to the parent's context when no context is stored, so rows can still be
			// inflated.
			LayoutInflater inflater = LayoutInflater.from(context != null ? context : parent.getContext());
			v = inflater.inflate(R.layout.soft_rank_list_item, null);
		}

		TextView mainTitle = (TextView) v.findViewById(R.id.MainItemTitle);
		TextView subTitle = (TextView) v.findViewById(R.id.SubItem);
		ImageView imageView = (ImageView) v.findViewById(R.id.ItemImage);
		ImageView ivBrush = (ImageView) v.findViewById(R.id.Last);

		mainTitle.setText(items.get(position).title);
		subTitle.setText(items.get(position).subTitle);
		imageView.setImageResource(items.get(position).imageResId);
		// Selection is read from the item's own checked field, not from a separate map, so
		// changing a row means changing the model and rebinding.
		if (items.get(position).checked) {
			ivBrush.setImageResource(R.drawable.check_on);
		} else {
			ivBrush.setImageResource(R.drawable.check_off);
		}

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.itmes);
		// A new listener is made on each bind so a recycled row reports its current position, not
		// the one it was first built for; the tag carries the same position.
		layout.setTag(position);
		layout.setOnClickListener(new ItemClickListener(this, position));

		return v;
	}

}

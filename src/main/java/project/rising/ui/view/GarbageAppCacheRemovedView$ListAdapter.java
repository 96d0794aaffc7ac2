/*
 * List adapter for GarbageAppCacheRemovedView that draws each GarbageView$TData row with its
 * title, size, icon, checkbox and an optional careful-delete notice. Row views are recycled
 * through a GarbageItemHolder kept in each view's tag. Every row's listLayout carries its position
 * and a GarbageItemClickListener.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class GarbageAppCacheRemovedView$ListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private GarbageItemHolder holder;
	List<GarbageView$TData> items;
	/**
	 * The owning view supplies the context used to convert 48dp into pixels for icons.
	 */
	final GarbageAppCacheRemovedView owner;

	public GarbageAppCacheRemovedView$ListAdapter(GarbageAppCacheRemovedView view, Context context, List items) {
		super();
		owner = view;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the row data.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Views and the holder are created only when nothing is recycled; the holder is stored in
		// the view's tag for reuse.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.garbage_clean_view_item, null);
			holder = new GarbageItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
			holder.versionText = (TextView) convertView.findViewById(R.id.versionText);
			holder.carefulDeleteText = (TextView) convertView
					.findViewById(R.id.carefulDeleteText);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
			holder.mainTitleLayout = (LinearLayout) convertView
					.findViewById(R.id.mainTitleLayout);
			holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}
		// The holder field is replaced on every call with the holder of the view being bound.
		holder = (GarbageItemHolder) convertView.getTag();
		holder.nameText.setText(items.get(position).title);
		holder.sizeText.setText(items.get(position).sizeText);
		holder.versionText.setVisibility(View.GONE);
		Drawable icon = items.get(position).icon;
		if (icon != null) {
			// Icons are sized to 48dp square, for example 96 pixels at density 2.0.
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					GarbageAppCacheRemovedView.dip2px(owner.context, 48f),
					GarbageAppCacheRemovedView.dip2px(owner.context, 48f));
			holder.iconImage.setLayoutParams(layoutParams);
			holder.iconImage.setImageDrawable(icon);

		} else {
			// A recycled row's old icon is cleared when the item has none.
			holder.iconImage.setImageDrawable(null);
		}
		holder.mainTitleLayout.setVisibility(View.GONE);
		// Reset to hidden first because views are recycled; the notice then appears only for rows
		// with topFlag 0.
		holder.carefulDeleteText.setVisibility(View.GONE);
		holder.checkBox.setVisibility(View.VISIBLE);
		// checked uses 1 for selected and 0 for not selected.
		holder.checkBox.setChecked(items.get(position).checked == 1);
		if (items.get(position).topFlag == 0) {
			holder.carefulDeleteText.setVisibility(View.VISIBLE);
		}
		// The position is stored in the tag so the click listener can find the row.
		holder.listLayout.setTag(position);
		holder.listLayout.setOnClickListener(new GarbageItemClickListener(this));

		return convertView;
	}
}

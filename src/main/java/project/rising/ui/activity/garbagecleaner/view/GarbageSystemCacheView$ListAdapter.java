/*
 * Fills each system cache row with an app name, a size text and an icon scaled to 48 by 48 dp. Row
 * views are recycled: a new view is inflated only when none is offered, and its subviews are
 * cached in a GarbageSystemCacheViewHolder kept as the view's tag. items is held by reference and
 * read by position on every bind.
 */
package project.rising.ui.activity.garbagecleaner.view;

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

public class GarbageSystemCacheView$ListAdapter extends BaseAdapter {
	private GarbageSystemCacheViewHolder holder;
	List<GarbageView$TData> items;
	private LayoutInflater inflater;
	final GarbageSystemCacheView owner;
	
	public GarbageSystemCacheView$ListAdapter(GarbageSystemCacheView systemCacheView, Context context, List<GarbageView$TData> items) {
		this.owner = systemCacheView;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int index) {
		// Returns the position, not the row; row data is taken from items by index.
		return index;
	}

	@Override
	public final long getItemId(final int index) {
		return index;
	}

	@Override
	public View getView(final int index, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.garbage_clean_view_item, null);
			// The holder field is replaced on every inflate, so binding reads each row's own
			// holder back from its view tag.
			this.holder = new GarbageSystemCacheViewHolder(this);
			this.holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			this.holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
			this.holder.iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
			this.holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

			convertView.setTag(this.holder);
		}

		GarbageSystemCacheViewHolder tag = (GarbageSystemCacheViewHolder) convertView.getTag();

		tag.nameText.setText(items.get(index).appName);
		tag.sizeText.setText(items.get(index).sizeText);

		// set image
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GarbageSystemCacheView.dpToPx(owner.context, 48), GarbageSystemCacheView.dpToPx(owner.context, 48));
		tag.iconImage.setLayoutParams(params);
		tag.iconImage.setImageDrawable(items.get(index).icon);

		return convertView;
	}
}

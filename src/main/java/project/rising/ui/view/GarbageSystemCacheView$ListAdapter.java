/*
 * Binds a list of GarbageView$TData entries to rows of the garbage_clean_view_item layout for the
 * system cache screen. GarbageSystemCacheView creates it with an empty list and supplies the
 * context used to size icons. Each row shows an entry's name, size and icon.
 */
package project.rising.ui.view;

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
	private LayoutInflater inflater;
	/**
	 * Kept by reference rather than copied, so getCount and getView always read the list's current
	 * contents.
	 */
	List<GarbageView$TData> items;
	private SystemCacheItemHolder holder;
	final GarbageSystemCacheView owner;

	public GarbageSystemCacheView$ListAdapter(GarbageSystemCacheView garbagesystemcacheview, Context context, List items) {
		owner = garbagesystemcacheview;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the index itself, not the entry, so callers that want the data must read items
		// directly.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row builds a holder and stores it as the tag; a recycled row already
		// carries one, so the view lookups are skipped.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.garbage_clean_view_item, null);
			holder = new SystemCacheItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(holder);
		}
		SystemCacheItemHolder tag = (SystemCacheItemHolder) convertView.getTag();
		tag.nameText.setText(items.get(position).name);
		tag.sizeText.setText(items.get(position).size);
		// Icons are forced to a 48dp square on every bind. For example, at density 2.0 that is
		// 96px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GarbageSystemCacheView.dipToPx(owner.context, 48), GarbageSystemCacheView.dipToPx(
				owner.context, 48));
		tag.iconImage.setLayoutParams(params);
		tag.iconImage.setImageDrawable(items.get(position).icon);
		return convertView;
	}
}

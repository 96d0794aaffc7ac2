/*
 * Shows one row per scanned item in the virus scan result view. Each row has an icon chosen by the
 * item's type, its name, and its app icon, which falls back to the platform default icon. Rows are
 * inflated once and then recycled through a VirusItemHolder kept in the view's tag.
 */
package project.rising.ui.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import project.rising.R;
import project.rising.ui.model.VirusScanItem;

import java.util.Collections;
import java.util.List;

class VirusListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so the adapter reports zero rows until setItems is called.
	 */
	List<VirusScanItem> items = Collections.emptyList();
	final VirusScanResultView resultView;

	VirusListAdapter(VirusScanResultView resultView) {
	    this.resultView = resultView;
    }

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the list view picks up the change
	 * only once that is called.
	 */
	public void setItems(List<VirusScanItem> items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		VirusItemHolder itemHolder;
		if (convertView == null) {
			view = resultView.inflater.inflate(R.layout.virus_list_item_layout,
					null);
			itemHolder = new VirusItemHolder();

			itemHolder.titleView = (TextView) view
					.findViewById(R.id.virus_item_name);
			itemHolder.iconView = (ImageView) view
					.findViewById(R.id.virus_item_icon);
			itemHolder.levelIcon = (ImageView) view
					.findViewById(R.id.virus_list_cell_app_icon);

			view.setTag(itemHolder);
		} else {
			view = convertView;
			itemHolder = (VirusItemHolder) view.getTag();
		}

		VirusScanItem item = (VirusScanItem) getItem(position);

		if (item != null) {
			// Types other than NORMAL, RISK and DANGER leave the icon unchanged, so a recycled row
			// keeps the icon it already had.
			switch (item.virusType) {
			case NORMAL:
				itemHolder.iconView
						.setImageResource(R.drawable.ic_scanresult_ok);
				break;
			case RISK:
				itemHolder.iconView
						.setImageResource(R.drawable.ic_scanresult_warning);
				break;
			case DANGER:
				itemHolder.iconView
						.setImageResource(R.drawable.ic_scanresult_dangerous);
				break;
			default:
				break;
			}

			itemHolder.titleView.setText(item.name);

			// The reference can yield null, in which case the platform's default app icon is
			// shown.
			Drawable icon = item.iconRef.get();

			if (icon != null) {
				itemHolder.levelIcon.setImageDrawable(icon);
			} else {
				itemHolder.levelIcon
						.setImageResource(android.R.drawable.sym_def_app_icon);
			}
		}
		return view;
	}
}

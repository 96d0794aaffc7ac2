package project.rising.ui.activity.garbagecleaner.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of GarbageSystemCacheView's list. */
class GarbageSystemCacheViewHolder {
	final GarbageSystemCacheView$ListAdapter adapter;
	TextView nameText;
	TextView sizeText;
	ImageView iconImage;
	LinearLayout layout;

	GarbageSystemCacheViewHolder(GarbageSystemCacheView$ListAdapter adapter) {
		this.adapter = adapter;
	}
}

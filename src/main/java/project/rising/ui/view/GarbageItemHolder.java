/*
 * Holds the views of one row in the cached-garbage list so a recycled row can be rebound without
 * new lookups.
 */
package project.rising.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GarbageItemHolder {
	TextView nameView;
	TextView sizeView;
	ImageView actionIcon;
	ImageView iconView;
	LinearLayout rowLayout;
	final GarbageAppCacheRemovedView$ListAdapter adapter;

	GarbageItemHolder(GarbageAppCacheRemovedView$ListAdapter adapter) {
	    this.adapter = adapter;
    }
}

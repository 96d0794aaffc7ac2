package project.rising.ui.activity.garbagecleaner.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of GarbageAppCacheRemovedView's list. */
class AppCacheViewHolder {
	final GarbageAppCacheRemovedView$ListAdapter adapter;
	TextView nameText;
	TextView sizeText;
	TextView versionText;
	TextView carefulDeleteText;
	ImageView iconImage;
	LinearLayout mainTitleLayout;
	LinearLayout listLayout;
	CheckBox checkBox;

	AppCacheViewHolder(GarbageAppCacheRemovedView$ListAdapter adapter) {
		this.adapter = adapter;
	}
}

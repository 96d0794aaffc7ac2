package project.rising.ui.activity.garbagecleaner.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of GarbageFileView's list. */
class FileViewHolder {
	final GarbageFileView$ListAdapter adapter;
	TextView nameText;
	TextView sizeText;
	TextView versionText;
	TextView carefulDeleteText;
	ImageView iconImage;
	LinearLayout mainTitleLayout;
	LinearLayout listLayout;
	CheckBox checkBox;

	FileViewHolder(GarbageFileView$ListAdapter adapter) {
		this.adapter = adapter;
	}
}

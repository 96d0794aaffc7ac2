package project.rising.ui.activity.optimize;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one row of the white-list picker.
 */
class AppViewHolder {
	TextView name;
	ImageView icon;
	LinearLayout layout;
	CheckBox checkBox;
	final TaskWhiteAddActivity$AppAdapter adapter;

	AppViewHolder(TaskWhiteAddActivity$AppAdapter adapter) {
		this.adapter = adapter;
	}
}

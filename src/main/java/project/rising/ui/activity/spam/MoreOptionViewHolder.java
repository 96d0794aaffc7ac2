package project.rising.ui.activity.spam;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the "more" dialog. */
class MoreOptionViewHolder {
	final InterceptSmsActivity$MoreListAdapter adapter;
	TextView text;
	LinearLayout layout;

	MoreOptionViewHolder(InterceptSmsActivity$MoreListAdapter adapter) {
		this.adapter = adapter;
	}
}

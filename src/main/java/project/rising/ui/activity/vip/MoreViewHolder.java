package project.rising.ui.activity.vip;

import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of a contact dialog's list. */
class MoreViewHolder {
	final PrivacyContactActivity$MoreListAdapter adapter;
	TextView textView;
	LinearLayout layout;

	MoreViewHolder(PrivacyContactActivity$MoreListAdapter adapter) {
		this.adapter = adapter;
	}
}

package project.rising.ui.activity.vip;

import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of a contact dialog's list. */
class ContactsAddViewHolder {
	final PrivacyContactActivity$ContactsAddListAdapter adapter;
	TextView textView;
	LinearLayout layout;

	ContactsAddViewHolder(PrivacyContactActivity$ContactsAddListAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds the row views that the more-menu adapter fills in, one holder for each list row.
 */
package project.rising.ui.fragment.secret;

import android.widget.LinearLayout;
import android.widget.TextView;

class MoreListViewHolder {
	final PrivacyContactFragment$MoreListAdapter adapter;
	LinearLayout container;
	TextView titleView;

	MoreListViewHolder(PrivacyContactFragment$MoreListAdapter adapter) {
		this.adapter = adapter;
	}

}

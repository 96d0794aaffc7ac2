/*
 * Row view holder for the SMS "more" menu list that caches each row's title and container views
 * beside the owning adapter.
 */
package project.rising.ui.fragment.spam;

import android.widget.LinearLayout;
import android.widget.TextView;

class MoreViewHolder {
	
    final InterceptSmsFragment$MoreListAdapter adapter;

    TextView title;
    LinearLayout container;

    MoreViewHolder(InterceptSmsFragment$MoreListAdapter morelistadapter) {
    	super();
        adapter = morelistadapter;
    }
}

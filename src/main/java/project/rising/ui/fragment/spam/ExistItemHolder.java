/*
 * View holder that caches a row's container layout and title text view, along with the adapter
 * passed at construction.
 */
package project.rising.ui.fragment.spam;

import android.widget.LinearLayout;
import android.widget.TextView;

class ExistItemHolder{
	LinearLayout container;
	TextView title;
	final InterceptBlackWhiteListFragment$ExsitListAdapter adapter;
	
	ExistItemHolder(InterceptBlackWhiteListFragment$ExsitListAdapter adapter){
		this.adapter = adapter;
	}
}

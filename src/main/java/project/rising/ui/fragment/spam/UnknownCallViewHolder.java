/*
 * Row view holder for the unknown-call list that caches a row's title, checkbox and container
 * views together with the owning adapter.
 */
package project.rising.ui.fragment.spam;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class UnknownCallViewHolder {
    final UnknownCallFragment$CallAdapter adapter;

    TextView title;
    CheckBox checkBox;
    LinearLayout container;
	
    UnknownCallViewHolder(UnknownCallFragment$CallAdapter calladapter) {
		super();
		adapter = calladapter;
	}
    
}

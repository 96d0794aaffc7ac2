/*
 * Row view holder for the one-sound-call list that caches a row's title, checkbox and container
 * views along with the owning adapter.
 */
package project.rising.ui.fragment.spam;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class CallViewHolder {
    final OneSoundCallFragment$CallAdapter adapter;

    TextView title;
    CheckBox checkBox;
    LinearLayout container;
	
	CallViewHolder(OneSoundCallFragment$CallAdapter calladapter) {
		super();
		adapter = calladapter;
	}
	
}

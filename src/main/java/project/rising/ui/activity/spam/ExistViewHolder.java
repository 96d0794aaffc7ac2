package project.rising.ui.activity.spam;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the "already listed" dialog. */
class ExistViewHolder
{
	final InterceptBlackWhiteListActivity$ExsitListAdapter adapter;
	TextView textView;
	LinearLayout listLayout;

	ExistViewHolder(InterceptBlackWhiteListActivity$ExsitListAdapter adapter)
	{
		this.adapter = adapter;
	}
}

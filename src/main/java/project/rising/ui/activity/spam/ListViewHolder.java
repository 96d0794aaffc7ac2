package project.rising.ui.activity.spam;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the black/white list. */
class ListViewHolder
{
	final InterceptBlackWhiteListActivity$ListAdapter adapter;
	TextView phoneText;
	TextView nameText;
	LinearLayout listLayout;
	LinearLayout menuLayout;
	Button updateButton;
	Button deleteButton;

	ListViewHolder(InterceptBlackWhiteListActivity$ListAdapter adapter)
	{
		this.adapter = adapter;
	}
}

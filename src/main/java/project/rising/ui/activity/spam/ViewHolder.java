package project.rising.ui.activity.spam;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the import list. */
class ViewHolder
{
	final ContactsCalllogSmsImportActivity$ListAdapter adapter;
	TextView nameText;
	TextView phoneText;
	TextView timeText;
	TextView locationText;
	LinearLayout listLayout;
	CheckBox checkBox;

	ViewHolder(ContactsCalllogSmsImportActivity$ListAdapter adapter)
	{
		this.adapter = adapter;
	}
}

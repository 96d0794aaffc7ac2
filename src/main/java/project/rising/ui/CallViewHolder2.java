package project.rising.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a row of the one-ring call list.
 */
class CallViewHolder2
{
	final OneSoundCallActivity$CallAdapter adapter;

	TextView text;

	CheckBox checkBox;

	LinearLayout layout;

	CallViewHolder2(OneSoundCallActivity$CallAdapter adapter)
	{
		this.adapter = adapter;
	}
}

package project.rising.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a row of the one-ring call list.
 */
class OneSoundCallViewHolder
{
	final OneSoundCallActivity$CallAdapter adapter;

	TextView text;

	CheckBox checkBox;

	LinearLayout layout;

	OneSoundCallViewHolder(OneSoundCallActivity$CallAdapter adapter)
	{
		this.adapter = adapter;
	}
}

package project.rising.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of a row of the unknown call list.
 */
class CallViewHolder
{
	final UnknownCallActivity$CallAdapter adapter;

	TextView numberText;

	CheckBox checkBox;

	LinearLayout itemLayout;

	CallViewHolder(UnknownCallActivity$CallAdapter adapter)
	{
		this.adapter = adapter;
	}
}

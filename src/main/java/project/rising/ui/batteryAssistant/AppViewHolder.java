package project.rising.ui.batteryAssistant;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of the clean white list, kept as the row's tag.
 */
class AppViewHolder
{
	final BatteryCleanActivity$AppAdapter adapter;
	TextView nameText;
	TextView memText;
	ImageView iconImage;
	LinearLayout listLayout;
	CheckBox checkBox;

	AppViewHolder(BatteryCleanActivity$AppAdapter adapter)
	{
		this.adapter = adapter;
	}
}

package project.rising.ui.activity.optimize;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the boot app list. */
class BootSpeedHolder {
	final PhoneBootSpeedAppAdapter adapter;
	TextView nameText;
	TextView sizeText;
	TextView versionText;
	TextView stateText;
	ImageView iconImage;
	ImageView whiteIcon;
	LinearLayout listLayout;
	CheckBox checkBox;

	BootSpeedHolder(PhoneBootSpeedAppAdapter adapter) {
		this.adapter = adapter;
	}
}

package project.rising.ui.activity.vip;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of a hidden apps' row. */
class AppGoneViewHolder {
	final PrivacyApplicationActivity$AppGoneAdapter adapter;
	ImageView icon;
	TextView label;
	LinearLayout timerLayout;
	CheckBox timerCheck;
	CheckBox goneCheck;

	AppGoneViewHolder(PrivacyApplicationActivity$AppGoneAdapter adapter) {
		this.adapter = adapter;
	}
}

package project.rising.ui.activity.garbagecleaner.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of GarbageSdcardApkView's list. */
class SdcardViewHolder {
	final GarbageSdcardApkView$ListAdapter adapter;
	TextView mainTitleText;
	TextView nameText;
	TextView sizeText;
	TextView versionText;
	TextView pathText;
	ImageView iconImage;
	LinearLayout mainTitleLayout;
	LinearLayout listLayout;
	CheckBox checkBox;

	SdcardViewHolder(GarbageSdcardApkView$ListAdapter adapter) {
		this.adapter = adapter;
	}
}

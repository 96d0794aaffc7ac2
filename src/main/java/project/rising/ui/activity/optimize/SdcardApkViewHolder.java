package project.rising.ui.activity.optimize;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one APK row; bottomLayout is the install/delete bar of an open row.
 */
class SdcardApkViewHolder {
	ImageView iconImage;
	TextView nameText;
	TextView versionText;
	TextView sizeText;
	TextView pathText;
	TextView typeText;
	Button installButton;
	Button deleteButton;
	LinearLayout listLayout;
	LinearLayout bottomLayout;
	final SoftwareInstallActivity$SdcardApkAdapter adapter;

	SdcardApkViewHolder(SoftwareInstallActivity$SdcardApkAdapter adapter) {
		this.adapter = adapter;
	}
}

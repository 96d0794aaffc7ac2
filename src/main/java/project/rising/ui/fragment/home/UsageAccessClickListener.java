/*
 * Dialog button handler that opens the system Usage Access settings screen through the owning
 * listener's fragment context, then dismisses the dialog.
 */
package project.rising.ui.fragment.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

// Inner class: 使用使用权限的点击监听
class UsageAccessClickListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener outer;

	UsageAccessClickListener(SettingItemClickListener outerRef) {
		outer = outerRef;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		outer.fragment.context.startActivity(intent);
		dialog.dismiss();
	}
}

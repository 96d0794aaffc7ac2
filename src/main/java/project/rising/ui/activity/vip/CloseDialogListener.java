package project.rising.ui.activity.vip;

import android.app.Activity;
import android.content.DialogInterface;

/** The account error's close button: the dialog goes and the screen closes with it. */
class CloseDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;

	CloseDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}

package project.rising.ui.activity.vip;

import android.app.Activity;
import android.content.DialogInterface;

/** A dialog's close button. */
class CloseDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;

	CloseDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

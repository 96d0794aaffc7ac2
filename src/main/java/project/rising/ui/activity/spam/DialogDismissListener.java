package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog: the spam screens' cancel, "no" and close buttons.
 * Buttons that act after closing extend it.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

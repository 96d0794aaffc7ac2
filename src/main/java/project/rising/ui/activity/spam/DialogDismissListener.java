package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog; the blocked SMS and call screens' cancel and "no"
 * buttons are of this kind.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

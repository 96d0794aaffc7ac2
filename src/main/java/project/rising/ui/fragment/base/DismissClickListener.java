/*
 * A stateless dialog button listener. Whichever button is pressed, it dismisses the dialog.
 */
package project.rising.ui.fragment.base;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

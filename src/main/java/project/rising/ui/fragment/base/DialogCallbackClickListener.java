/*
 * A dialog button listener that closes the dialog and then runs an optional ActionCallback.
 */
package project.rising.ui.fragment.base;

import android.content.DialogInterface;

class DialogCallbackClickListener implements DialogInterface.OnClickListener {
	final BaseContentFragment fragment;
	final ActionCallback callback;

	DialogCallbackClickListener(BaseContentFragment fragment,ActionCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the callback runs. A null callback turns the button into
		// a plain dismiss.
		dialog.dismiss();
		if (callback != null)
			callback.execute();
	}
}

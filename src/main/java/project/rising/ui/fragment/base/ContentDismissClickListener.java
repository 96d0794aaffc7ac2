/*
 * A dialog button listener for BaseContentFragment dialogs. Any button it is set on dismisses the
 * dialog and does nothing more.
 */
package project.rising.ui.fragment.base;

import android.content.DialogInterface;

class ContentDismissClickListener implements DialogInterface.OnClickListener {
	final BaseContentFragment fragment;

	ContentDismissClickListener(BaseContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

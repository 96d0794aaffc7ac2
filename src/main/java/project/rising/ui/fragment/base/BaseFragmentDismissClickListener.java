/*
 * A dialog button listener for BaseFragment dialogs. Any button it is set on just dismisses the
 * dialog, and the fragment is not touched.
 */
package project.rising.ui.fragment.base;

import android.content.DialogInterface;

class BaseFragmentDismissClickListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	BaseFragmentDismissClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Dialog button handler that dismisses the fragment's current dialog and does nothing when the
 * fragment holds none.
 */
package project.rising.ui.fragment.netmgr;

import android.content.DialogInterface;

class FlowRegCancelListener implements DialogInterface.OnClickListener {

	final FlowRegFragment owner;

	FlowRegCancelListener(FlowRegFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}

}

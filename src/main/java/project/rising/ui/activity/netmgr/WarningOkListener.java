package project.rising.ui.activity.netmgr;

import android.content.DialogInterface;

/**
 * Closes the correction screen's warning dialog.
 */
class WarningOkListener implements DialogInterface.OnClickListener {
	final FlowRegActivity activity;

	WarningOkListener(FlowRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package project.rising.ui;

import android.content.DialogInterface;

/**
 * The one-ring dialog's cancel button closes the screen.
 */
class CallCancelListener implements DialogInterface.OnClickListener
{
	final OneSoundCallActivity activity;

	CallCancelListener(OneSoundCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.clearAndFinish();
	}
}

package project.rising.ui;

import android.content.DialogInterface;

/**
 * A cancelled one-ring dialog closes the screen.
 */
class CallDismissListener implements DialogInterface.OnCancelListener
{
	final OneSoundCallActivity activity;

	CallDismissListener(OneSoundCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.clearAndFinish();
	}
}

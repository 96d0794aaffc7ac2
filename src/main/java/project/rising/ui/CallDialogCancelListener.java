package project.rising.ui;

import android.content.DialogInterface;

/**
 * A cancelled unknown call dialog closes the screen.
 */
class CallDialogCancelListener implements DialogInterface.OnCancelListener
{
	final UnknownCallActivity activity;

	CallDialogCancelListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.closeAll();
	}
}

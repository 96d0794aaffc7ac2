package project.rising.ui;

import android.content.DialogInterface;

/**
 * A cancelled contacts dialog closes the screen.
 */
class ContactsDialogCancelListener implements DialogInterface.OnCancelListener
{
	final UnknownCallActivity activity;

	ContactsDialogCancelListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.closeAll();
	}
}

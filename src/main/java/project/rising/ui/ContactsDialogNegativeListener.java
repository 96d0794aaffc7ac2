package project.rising.ui;

import android.content.DialogInterface;

/**
 * The contacts dialog's cancel button closes the screen.
 */
class ContactsDialogNegativeListener implements DialogInterface.OnClickListener
{
	final UnknownCallActivity activity;

	ContactsDialogNegativeListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.closeAll();
	}
}

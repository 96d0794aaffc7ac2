package project.rising.ui;

import android.content.DialogInterface;

/**
 * The unknown call dialog's second button stops the countdown and asks for the marked numbers'
 * contact names.
 */
class CallDialogNeutralListener implements DialogInterface.OnClickListener
{
	final UnknownCallActivity activity;

	CallDialogNeutralListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if(activity.timer != null)
		{
			activity.timer.cancel();
		}
		activity.showContactsDialog("");
	}
}

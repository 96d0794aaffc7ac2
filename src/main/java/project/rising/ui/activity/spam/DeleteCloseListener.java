package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/** Closes a delete dialog of the list screen without deleting. */
class DeleteCloseListener implements DialogInterface.OnClickListener
{
	final InterceptBlackWhiteListActivity activity;

	DeleteCloseListener(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/** Closing the "already listed" dialog forgets the numbers it showed. */
class ExistDialogCancelListener implements DialogInterface.OnCancelListener
{
	final InterceptBlackWhiteListActivity activity;

	ExistDialogCancelListener(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		activity.existNames.clear();
	}
}

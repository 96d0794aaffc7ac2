package project.rising.ui;

import android.content.DialogInterface;

import com.module.function.strangercallreminder.SpamEntry;

/**
 * The unknown call dialog's first button: the marked numbers go on the black list (type 1).
 */
class CallDialogPositiveListener implements DialogInterface.OnClickListener
{
	final UnknownCallActivity activity;

	CallDialogPositiveListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		for(SpamEntry entry : activity.callList)
		{
			if(entry.marked)
			{
				activity.saveUnknownCall(entry, 1);
			}
		}
		activity.closeAll();
	}
}

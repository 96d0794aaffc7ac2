package project.rising.ui;

import android.content.DialogInterface;

import com.module.function.strangercallreminder.SpamEntry;

/**
 * The unknown call dialog's third button: the marked numbers go on the white list (type 0).
 */
class CallDialogNegativeListener implements DialogInterface.OnClickListener
{
	final UnknownCallActivity activity;

	CallDialogNegativeListener(UnknownCallActivity activity)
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
				activity.saveUnknownCall(entry, 0);
			}
		}
		activity.closeAll();
	}
}

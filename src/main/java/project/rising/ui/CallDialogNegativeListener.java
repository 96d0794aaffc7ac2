package project.rising.ui;

import android.content.DialogInterface;

import com.module.function.strangercallreminder.SpamEntry;

/**
 * The unknown call dialog's third button: the marked numbers go on the white list (type 0; the
 * first button, a subclass, puts them on the black list, type 1).
 */
class CallDialogNegativeListener implements DialogInterface.OnClickListener
{
	final UnknownCallActivity activity;
	final int type;

	CallDialogNegativeListener(UnknownCallActivity activity)
	{
		this(activity, 0);
	}

	CallDialogNegativeListener(UnknownCallActivity activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		for(SpamEntry entry : activity.callList)
		{
			if(entry.marked)
			{
				activity.saveUnknownCall(entry, type);
			}
		}
		activity.closeAll();
	}
}

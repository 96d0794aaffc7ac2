package project.rising.ui;

import android.content.DialogInterface;

import com.module.function.strangercallreminder.SpamEntry;

import project.rising.R;

/**
 * The one-ring dialog's confirm button: the marked numbers not yet listed join the one-ring
 * filter list, then the screen closes.
 */
class CallOkListener implements DialogInterface.OnClickListener
{
	final OneSoundCallActivity activity;

	CallOkListener(OneSoundCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		for(SpamEntry entry : activity.callList)
		{
			if(entry.marked && !activity.storage.isKnown(entry.number))
			{
				activity.saveFilterRecord(1, 1, entry.number, activity.getString(R.string.call_harassment_unknow_name));
			}
		}
		activity.clearAndFinish();
	}
}

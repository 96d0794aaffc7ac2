package project.rising.ui.activity.virus;

import android.content.DialogInterface;

/**
 * OK of delete all: every log and its viruses go, and the list empties.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final VirusScanLogActivity activity;

	DeleteConfirmListener(VirusScanLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		for(int i = activity.items.size() - 1; i >= 0; i--)
		{
			activity.handleItemAction(i, 0);
		}
	}
}

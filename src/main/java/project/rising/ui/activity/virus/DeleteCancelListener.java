package project.rising.ui.activity.virus;

import android.content.DialogInterface;

/**
 * Cancel of delete all.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener
{
	final VirusScanLogActivity activity;

	DeleteCancelListener(VirusScanLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

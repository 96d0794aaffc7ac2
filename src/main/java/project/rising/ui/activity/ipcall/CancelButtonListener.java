package project.rising.ui.activity.ipcall;

import android.content.DialogInterface;

/**
 * Closes the custom IP numbers dialog without saving.
 */
class CancelButtonListener implements DialogInterface.OnClickListener
{
	final ToolIpOptionActivity activity;

	CancelButtonListener(ToolIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

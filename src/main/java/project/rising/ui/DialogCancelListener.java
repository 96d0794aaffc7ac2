package project.rising.ui;

import android.content.DialogInterface;

/**
 * Closes BaseActivity's dialog.
 */
class DialogCancelListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;

	DialogCancelListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

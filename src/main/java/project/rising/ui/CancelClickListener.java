package project.rising.ui;

import android.content.DialogInterface;

/**
 * Closes BaseActivity's dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;

	CancelClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

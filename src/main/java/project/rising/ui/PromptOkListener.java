package project.rising.ui;

import android.content.DialogInterface;

/**
 * Closes BaseActivity's dialog.
 */
class PromptOkListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;

	PromptOkListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

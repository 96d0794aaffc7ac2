package project.rising.ui;

import android.content.DialogInterface;

/**
 * OK of BaseActivity's prompt: closes it and tells the screen's ConfirmListener.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final BaseActivity activity;

	final ConfirmListener listener;

	ConfirmClickListener(BaseActivity activity, ConfirmListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		listener.onConfirm();
	}
}

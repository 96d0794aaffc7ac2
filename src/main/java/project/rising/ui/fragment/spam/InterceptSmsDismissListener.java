/*
 * A dialog button listener that only dismisses the dialog and makes no change to the SMS
 * fragment's records.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class InterceptSmsDismissListener
		implements android.content.DialogInterface.OnClickListener
{

	InterceptSmsDismissListener(InterceptSmsFragment smsFragment)
	{
		super();
		fragment = smsFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	final InterceptSmsFragment fragment;
}

/*
 * Confirm listener that dismisses the dialog and then removes the record at the position fixed
 * when the listener was built, using InterceptSmsFragment's static removeRecord.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class InterceptSmsDeleteListener
		implements android.content.DialogInterface.OnClickListener
{

	InterceptSmsDeleteListener(InterceptSmsFragment smsFragment, int i)
	{
		super();
		fragment = smsFragment;
		position = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		InterceptSmsFragment.removeRecord(fragment, position);
	}

	final InterceptSmsFragment fragment;
	final int position;
}

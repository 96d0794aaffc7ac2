/*
 * A dialog button listener whose click only dismisses the dialog, leaving the fragment's rule
 * selection and settings as they were.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class InterceptSettingCancelListener
		implements android.content.DialogInterface.OnClickListener
{

	InterceptSettingCancelListener(InterceptSettingFragment settingFragment)
	{
		super();
		fragment = settingFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	final InterceptSettingFragment fragment;
}

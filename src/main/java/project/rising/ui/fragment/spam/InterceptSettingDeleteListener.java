/*
 * Confirm listener for choosing an intercept rule. After dismissing the dialog, it ticks the radio
 * item at the position fixed at construction, saves that position as the rule in the interceptor
 * settings, and then has the fragment dial the service number for it.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class InterceptSettingDeleteListener
		implements android.content.DialogInterface.OnClickListener
{

	InterceptSettingDeleteListener(InterceptSettingFragment settingFragment, int i)
	{
		super();
		fragment = settingFragment;
		position = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		fragment.selectRadio(fragment.ruleItems, position);
		fragment.interceptor.getSettings().setInterceptRule(position);
		fragment.dialServiceNumber(position);
	}

	final InterceptSettingFragment fragment;
	final int position;
}

package project.rising.ui.batteryAssistant;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;

/**
 * One switch of the custom profile: its icon over its title; a tap flips it.
 */
class ProfileSwitchItem extends CheckBox
{
	ProfileSwitchItem(Context context, int iconId, int titleId)
	{
		super(context);
		setGravity(Gravity.CENTER);
		setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		setText(titleId);
	}
}

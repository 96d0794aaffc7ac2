package project.rising.ui.activity.defense;

import android.widget.CompoundButton;

/**
 * The prompt's "remember" box.
 */
class RememberCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final PermissionInterceptDialog dialog;

	RememberCheckListener(PermissionInterceptDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		dialog.remembered = isChecked;
	}
}

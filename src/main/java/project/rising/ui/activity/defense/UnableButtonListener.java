package project.rising.ui.activity.defense;

import android.view.View;

/**
 * Refuse: the listener hears it and the prompt closes.
 */
class UnableButtonListener implements View.OnClickListener
{
	final PermissionInterceptDialog dialog;

	UnableButtonListener(PermissionInterceptDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.listener.onReject();
		dialog.closeDialog();
	}
}

package project.rising.ui.activity.defense;

import android.view.View;

/**
 * Allow: the listener hears it and the prompt closes.
 */
class EnableButtonListener implements View.OnClickListener
{
	final PermissionInterceptDialog dialog;

	EnableButtonListener(PermissionInterceptDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.listener.onAllow();
		dialog.closeDialog();
	}
}

package project.rising.ui.activity.virus;

import android.view.View;

/**
 * Delete all: asks first.
 */
class DeleteAllClickListener implements View.OnClickListener
{
	final VirusScanLogActivity activity;

	DeleteAllClickListener(VirusScanLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showDeleteAllDialog();
	}
}

package project.rising.ui.activity.spam;

import android.view.View;

/** The list screen's delete-all button: asks how to clear the list. */
class DeleteAllClickListener implements View.OnClickListener
{
	final InterceptBlackWhiteListActivity activity;

	DeleteAllClickListener(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showDeleteAllDialog(null);
	}
}

package project.rising.ui.activity.spam;

import android.view.View;

/** A row's delete button: asks whether to delete the entry with its intercept log. */
class DeleteClickListener implements View.OnClickListener
{
	final InterceptBlackWhiteListActivity$ListAdapter adapter;

	DeleteClickListener(InterceptBlackWhiteListActivity$ListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		adapter.activity.showDeleteDialog(null, (Integer) v.getTag());
	}
}

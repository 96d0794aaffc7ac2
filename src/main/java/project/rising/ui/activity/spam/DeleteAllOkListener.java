package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/**
 * Clears the shown list. "OK" also deletes the intercept log of each number, "Cancel" (withLog
 * false, see DeleteAllCancelListener) keeps it.
 */
class DeleteAllOkListener implements DialogInterface.OnClickListener
{
	final InterceptBlackWhiteListActivity activity;

	DeleteAllOkListener(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	boolean withLog()
	{
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		for(int i = 0; i < activity.adapter.items.size(); i++)
		{
			activity.deleteItem(withLog(), i);
		}
		activity.adapter.items.clear();
		activity.handler.sendEmptyMessage(0);
	}
}

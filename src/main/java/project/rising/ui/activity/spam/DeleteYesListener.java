package project.rising.ui.activity.spam;

import android.content.DialogInterface;

/**
 * Deletes one row. "Yes" also deletes the number's intercept log, "No" (withLog false, see
 * DeleteNoListener) keeps it.
 */
class DeleteYesListener implements DialogInterface.OnClickListener
{
	final InterceptBlackWhiteListActivity activity;
	final int position;

	DeleteYesListener(InterceptBlackWhiteListActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	boolean withLog()
	{
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.deleteItem(withLog(), position);
		activity.adapter.items.remove(position);
		activity.handler.sendEmptyMessage(0);
	}
}

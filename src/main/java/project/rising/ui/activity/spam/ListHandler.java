package project.rising.ui.activity.spam;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

import project.rising.ui.list.model.UserListData;

/**
 * Redraws the black/white list on the main thread: a message carrying a list (from
 * BlackWhiteLoadRunnable) replaces the rows first. The delete-all button shows only while rows
 * exist, and numbers an import skipped are then shown.
 */
class ListHandler extends Handler
{
	final InterceptBlackWhiteListActivity activity;

	ListHandler(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg)
	{
		if(msg.obj != null)
		{
			activity.adapter.items = (List<UserListData>) msg.obj;
		}
		activity.adapter.notifyDataSetChanged();
		boolean empty = activity.adapter.items.size() == 0;
		activity.deleteAllButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.deleteAllDisableButton.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.showExistDialog();
	}
}

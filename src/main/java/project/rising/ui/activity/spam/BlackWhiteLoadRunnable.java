package project.rising.ui.activity.spam;

import com.module.function.interceptor.storage.UserListInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.ui.list.model.UserListData;

/**
 * Reads the screen's list (white for the White type, black otherwise) off the main thread and
 * hands the rows to the screen's handler.
 */
class BlackWhiteLoadRunnable implements Runnable
{
	final InterceptBlackWhiteListActivity activity;

	BlackWhiteLoadRunnable(InterceptBlackWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		List<UserListInfo> records = activity.type.equals(InterceptBlackWhiteListActivity$Type.White.name())
				? activity.interceptorManager.getUserListStorage().getWhiteDatas()
				: activity.interceptorManager.getUserListStorage().getBlackDatas();
		List<UserListData> rows = new ArrayList<UserListData>();
		for(UserListInfo record : records)
		{
			UserListData row = new UserListData();
			row.id = record.id;
			row.name = record.name;
			row.phone = record.phone;
			row.type = record.type;
			row.message = record.message;
			row.call = record.call;
			rows.add(row);
		}
		activity.handler.obtainMessage(0, rows).sendToTarget();
	}
}

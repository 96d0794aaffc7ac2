package project.rising.ui.activity.spam;

import com.module.function.interceptor.common.Common$TImportData;

import java.util.List;

import project.rising.R;

/**
 * Reads the rows of the chosen source (contacts, call log or SMS) off the main thread and hands
 * them to the screen's handler. Unnamed call log and SMS rows are named by the unknown-name
 * prompt, with the source's own unknown name kept as their remark.
 */
class LoadDataTask implements Runnable
{
	final ContactsCalllogSmsImportActivity activity;

	LoadDataTask(ContactsCalllogSmsImportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		String unnamed = activity.getString(R.string.unknow_name_prompt);
		List<Common$TImportData> rows;
		if(activity.importType.equals(ContactsCalllogSmsImportActivity$Type.Calllog.name()))
		{
			rows = activity.loadCalllogData(unnamed, activity.getString(R.string.call_log_unknow_name));
		}
		else if(activity.importType.equals(ContactsCalllogSmsImportActivity$Type.Sms.name()))
		{
			rows = activity.loadSmsData(unnamed, activity.getString(R.string.message_unknow_name));
		}
		else
		{
			rows = activity.loadContactData();
		}
		activity.handler.obtainMessage(0, rows).sendToTarget();
	}
}

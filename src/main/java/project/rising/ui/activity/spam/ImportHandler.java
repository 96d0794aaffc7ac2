package project.rising.ui.activity.spam;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.module.function.interceptor.common.Common$TImportData;

import java.util.List;

/**
 * Redraws the import list on the main thread: a message carrying rows (from LoadDataTask)
 * replaces the list and swaps the loading view for it. Each message recounts the checked rows;
 * the import button shows only while some are checked.
 */
class ImportHandler extends Handler
{
	final ContactsCalllogSmsImportActivity activity;

	ImportHandler(ContactsCalllogSmsImportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg)
	{
		if(msg.obj != null)
		{
			activity.adapter.items = (List<Common$TImportData>) msg.obj;
			activity.loadingLayout.setVisibility(View.GONE);
			activity.contextLayout.setVisibility(View.VISIBLE);
		}
		int count = 0;
		for(Common$TImportData item : activity.adapter.items)
		{
			if(item.checked)
			{
				count++;
			}
		}
		activity.selectedCount = count;
		activity.sumText.setText(String.valueOf(count));
		activity.importLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		activity.deleteAllButton.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
		activity.adapter.notifyDataSetChanged();
	}
}

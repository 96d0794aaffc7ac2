package project.rising.ui.activity.ipcall;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ListView;

import com.module.function.ipcall.options.IpOptionsStore;

/**
 * Deletes the checked custom IP number (the chosen one is then none) and saves the rest.
 */
class DeleteButtonListener implements DialogInterface.OnClickListener
{
	final ToolIpOptionActivity activity;

	DeleteButtonListener(ToolIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int position = activity.listView.getCheckedItemPosition();
		if (position != ListView.INVALID_POSITION && position < activity.customNumbers.size())
		{
			String number = activity.customNumbers.remove(position);
			if (number.equals(String.valueOf(activity.selectedNumber)))
			{
				activity.selectedNumber = -1;
			}
			activity.optionsTable.setStringOption(IpOptionsStore.CUSTOM_LIST, TextUtils.join("@", activity.customNumbers));
			activity.optionsTable.setIntOption(IpOptionsStore.CUSTOM_NUMBER, activity.selectedNumber);
			activity.refreshViews();
		}
		dialog.dismiss();
	}
}

package project.rising.ui.activity.ipcall;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.module.function.ipcall.options.IpOptionsStore;

/**
 * Saves the custom IP numbers ('@'-joined) and the chosen one, then shows them.
 */
class OkButtonListener implements DialogInterface.OnClickListener
{
	final ToolIpOptionActivity activity;

	OkButtonListener(ToolIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.optionsTable.setStringOption(IpOptionsStore.CUSTOM_LIST, TextUtils.join("@", activity.customNumbers));
		activity.optionsTable.setIntOption(IpOptionsStore.CUSTOM_NUMBER, activity.selectedNumber);
		activity.refreshViews();
		dialog.dismiss();
	}
}

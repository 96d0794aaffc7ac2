package project.rising.ui.activity.spam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.module.function.interceptor.common.Common$TImportData;

import java.util.ArrayList;

/** The import button: hands the checked rows back under the source's name and closes. */
class ImportClickListener implements View.OnClickListener
{
	final ContactsCalllogSmsImportActivity activity;

	ImportClickListener(ContactsCalllogSmsImportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ArrayList<Common$TImportData> checked = new ArrayList<Common$TImportData>();
		for(Common$TImportData item : activity.adapter.items)
		{
			if(item.checked)
			{
				checked.add(item);
			}
		}
		Intent result = new Intent();
		result.putParcelableArrayListExtra(activity.importType, checked);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}

package project.rising.ui.activity.spam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;

import java.util.ArrayList;

import project.rising.R;

/**
 * The save button of the hand entry: an edited entry is updated in the list and handed back as
 * "inputData"; a new one goes back as a one-item "input" import list for the caller to store.
 */
class ImportButtonListener implements View.OnClickListener
{
	final InputImportActivity activity;

	ImportButtonListener(InputImportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String number = activity.phoneEditText.getText().toString().trim();
		String name = activity.nameEditText.getText().toString().trim();
		if(TextUtils.isEmpty(number) || TextUtils.isEmpty(name))
		{
			Toast.makeText(activity, R.string.input_phonenumber_pwd_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		if(activity.userData != null)
		{
			UserListInfo info = new UserListInfo();
			info.id = activity.userData.id;
			info.name = name;
			info.phone = number;
			info.type = activity.userData.type;
			info.message = activity.userData.message;
			info.call = activity.userData.call;
			activity.interceptor.getUserListStorage().updateAll(info);
			activity.userData.name = name;
			activity.userData.phone = number;
			result.putExtra("inputData", activity.userData);
		}
		else
		{
			ArrayList<Common$TImportData> input = new ArrayList<Common$TImportData>();
			Common$TImportData data = new Common$TImportData();
			data.phone = number;
			data.name = name;
			input.add(data);
			result.putParcelableArrayListExtra("input", input);
		}
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}

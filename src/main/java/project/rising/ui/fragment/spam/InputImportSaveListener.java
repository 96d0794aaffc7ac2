/*
 * Handles the save button of the manual number entry screen. It reads the trimmed number and name
 * from the fragment's two edit fields and, when both are non-empty, hands them back to the calling
 * activity as a result before finishing it. When the fragment holds an existing record in
 * userData, that record is rewritten in the interceptor's user list storage and the edited record
 * is returned with its list position. Otherwise a single new import entry is returned under
 * "input". An empty field only shows a toast.
 */
package project.rising.ui.fragment.spam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;

import java.util.ArrayList;
import project.rising.R;

class InputImportSaveListener
		implements View.OnClickListener
{

	InputImportSaveListener(InputImportFragment inputImportFragment)
	{
		super();
		fragment = inputImportFragment;
	}

	@Override
	public void onClick(View v)
	{
		// Both values are trimmed, so input made only of spaces counts as empty.
		String number = fragment.numberEdit.getText().toString().trim();
		String name = fragment.nameEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(number) && !TextUtils.isEmpty(name))
		{
			if(fragment.userData != null)
			{
				UserListInfo userInfo = new UserListInfo();
				userInfo.id = fragment.userData.id;
				userInfo.name = name;
				userInfo.phone = number;
				userInfo.type = fragment.userData.type;
				// The message flag is carried over from the existing record.
				userInfo.message = fragment.userData.message;
				userInfo.call = fragment.userData.call;
				// The new object copies the id, type and call flag from the existing record, so
				// only name and phone differ from what was stored.
				fragment.interceptor.getUserListStorage().updateAll(new UserListInfo[] {
					userInfo
				});
				// The fragment's own copy is patched too, because that object, not the one just
				// stored, is what goes back in the result.
				fragment.userData.name = name;
				fragment.userData.phone = number;
				Intent intent = new Intent();
				intent.putExtra("inputData", fragment.userData);
				intent.putExtra("inputPosition", fragment.position);
				fragment.getActivity().setResult(Activity.RESULT_OK, intent);
				fragment.getActivity().finish();
			} else
			{
				// With no record being edited, nothing is written to storage here; the entry goes
				// back to the caller as a one-element parcelable list.
				ArrayList importList = new ArrayList();
				Common$TImportData importData = new Common$TImportData();
				importData.phone = number;
				importData.name = name;
				importList.add(importData);
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("input", importList);
				fragment.getActivity().setResult(Activity.RESULT_OK, intent);
				fragment.getActivity().finish();
			}
		} else
		{
			Toast.makeText(fragment.context, R.string.input_phonenumber_pwd_not_empty, Toast.LENGTH_SHORT).show();
		}
	}

	final InputImportFragment fragment;
}

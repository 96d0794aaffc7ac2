/*
 * Shows the form for adding or editing one black or white list number. onActivityCreated reads the
 * optional inputData record and inputPosition from the hosting activity's intent. It chooses the
 * update title when a record is present, binds the interceptor service to the application
 * database, and then wires the views. initViews must run after showContentRes because it looks up
 * the fields in contentView.
 */
package project.rising.ui.fragment.spam;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.interceptor.InterceptorService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.list.model.UserListData;

public class InputImportFragment extends BaseContentFragment
{
	UserListData		userData;
	int					position;
	InterceptorService	interceptor;
	EditText			numberEdit;
	EditText			nameEdit;
	private Button		confirmButton;

	private void initInterceptor()
	{
		interceptor = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(new Object[] { AntiVirusApplication.getDatabase() });
	}

	private void initViews()
	{
		numberEdit = (EditText) contentView.findViewById(R.id.inputImportFragmentEditNumber);
		nameEdit = (EditText) contentView.findViewById(R.id.inputImportFragmentEditName);
		confirmButton = (Button) contentView
				.findViewById(R.id.inputImportFragmentButtonOk);
		confirmButton.setOnClickListener(new InputImportSaveListener(InputImportFragment.this));
		// Prefills both fields only in edit mode; when adding they stay empty.
		if (userData != null)
		{
			numberEdit.setText(userData.phone);
			nameEdit.setText(userData.name);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Present only when editing: InterceptBlackWhiteListFragment.onChildClick puts the row and
		// its list position here, while adding leaves both absent and position falls back to -1.
		userData = getActivity().getIntent().getParcelableExtra("inputData");
		position = getActivity().getIntent().getIntExtra("inputPosition", -1);
		showContentRes(R.layout.input_import_form, (userData != null) ? R.string.add_hand_str_update : R.string.add_hand_str);
		initInterceptor();
		initViews();
	}
}

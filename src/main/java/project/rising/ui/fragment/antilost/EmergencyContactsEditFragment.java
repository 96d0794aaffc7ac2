/*
 * Edits one emergency contact passed in the launching intent's "data" extra and hands the edited
 * values back as the activity result. onActivityCreated reads the item, shows the layout, binds
 * the fields and fills them, in that order. The edit button runs saveContact, which rejects a
 * blank number with a toast and otherwise finishes with RESULT_OK. This fragment writes nothing to
 * storage itself.
 */
package project.rising.ui.fragment.antilost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.antilost.storage.AntTheftInfo;

import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.R;

public class EmergencyContactsEditFragment extends BaseContentFragment implements
		View.OnClickListener {
	private AntTheftInfo contactItem;
	private Button saveButton;
	private EditText numberInput;
	private EditText nameInput;

	private void initViews() {
		saveButton = (Button) contentView.findViewById(R.id.edit);
		saveButton.setOnClickListener(this);
		numberInput = (EditText) contentView
				.findViewById(R.id.phone);
		nameInput = (EditText) contentView.findViewById(R.id.name);
	}

	/**
	 * contactItem must already be read from the intent; a missing extra leaves it null and this
	 * throws.
	 */
	public void fillFields() {
		numberInput.setText(contactItem.number);
		nameInput.setText(contactItem.content);
	}

	/**
	 * The number is trimmed before the blank check, but the name is kept as typed. The result is a
	 * fresh AntTheftInfo, so the original record's id does not travel with it, and the caller
	 * replaces its row by position instead.
	 */
	public void saveContact() {
		String number = numberInput.getText().toString().trim();
		if ("".equals(number)) {
			this.showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text1_error));
		} else {
			Intent data = new Intent();
			AntTheftInfo item = new AntTheftInfo();
			item.number = number;
			item.content = nameInput.getText().toString();
			// Type "1" is the same value EmergencyContactsFragment.addContacts gives imported
			// emergency contacts.
			item.type = String.valueOf(1);
			data.putExtra("data", item);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contactItem = (AntTheftInfo) getActivity().getIntent()
				.getSerializableExtra("data");
		this.showContentRes(R.layout.antilost_emergency_contact_edit,
				R.string.edit_emer_contact_title);
		initViews();
		fillFields();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			saveContact();
			break;

		default:
			break;
		}
	}
}

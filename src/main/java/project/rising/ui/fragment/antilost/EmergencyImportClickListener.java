/*
 * Opens the function list screen in its contacts-import mode for the emergency contacts fragment,
 * and waits for the picked entries as an activity result.
 */
package project.rising.ui.fragment.antilost;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionListActivity;

class EmergencyImportClickListener implements View.OnClickListener {
	private final EmergencyContactsFragment fragment;

	EmergencyImportClickListener(EmergencyContactsFragment bindingFragment) {
		fragment = bindingFragment;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(fragment.context, FunctionListActivity.class);
		intent.putExtra("FunctionListType", 96);
		intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.VIP.name());
		intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.Contacts.name());
		// Request code 1 lets the fragment's onActivityResult tell this import result apart from
		// other launches.
		fragment.startActivityForResult(intent, 1);
	}
}

package project.rising.ui.activity.vip;

import android.content.Intent;
import android.view.View;

import project.rising.ui.ContactsCalllogSmsImportActivity$Type;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.spam.InputImportActivity;

/** A choice of the add dialog: pick from contacts, messages or calls (the import list), or type one in. */
class AddListItemClickListener implements View.OnClickListener {
	private static final ContactsCalllogSmsImportActivity$Type[] TYPES = { ContactsCalllogSmsImportActivity$Type.Contacts,
			ContactsCalllogSmsImportActivity$Type.Sms, ContactsCalllogSmsImportActivity$Type.Calllog };
	private static final int[] REQUESTS = { 100, 300, 200 };
	final PrivacyContactActivity$ContactsAddListAdapter adapter;

	AddListItemClickListener(PrivacyContactActivity$ContactsAddListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		PrivacyContactActivity activity = adapter.activity;
		activity.dialog.dismiss();
		int position = (Integer) v.getTag();
		if (position < TYPES.length) {
			Intent intent = new Intent(activity, FunctionListActivity.class).putExtra("FunctionListType", 96)
					.putExtra("contactsCalllogSms", TYPES[position].name());
			activity.startActivityForResult(intent, REQUESTS[position]);
		} else {
			activity.startActivityForResult(new Intent(activity, InputImportActivity.class), 400);
		}
	}
}

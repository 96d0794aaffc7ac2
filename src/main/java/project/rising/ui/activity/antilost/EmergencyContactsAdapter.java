package project.rising.ui.activity.antilost;

import android.content.Context;

import java.util.List;

/** The emergency contacts, each with its edit and delete buttons. */
class EmergencyContactsAdapter extends AntTheftInfoAdapter {
	final EmergencyContactsActivity owner;

	EmergencyContactsAdapter(EmergencyContactsActivity activity, Context context, List<?> items) {
		super(context, items);
		owner = activity;
	}

	@Override
	void edit(int position) {
		owner.openEditPage(position);
	}

	@Override
	void remove(int position) {
		owner.removeContact(position);
	}
}

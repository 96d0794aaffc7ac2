package project.rising.ui.activity.vip;

import java.util.Comparator;

import project.rising.ui.list.model.UserListData;

/** Orders the private contacts by name. */
class ContactComparator implements Comparator<UserListData> {
	final PrivacyContactActivity activity;

	ContactComparator(PrivacyContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(UserListData a, UserListData b) {
		return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
	}
}

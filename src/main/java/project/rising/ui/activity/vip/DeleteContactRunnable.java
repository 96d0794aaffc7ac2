package project.rising.ui.activity.vip;

import project.rising.ui.list.model.UserListData;

/** Removes a private contact, and its kept messages and calls when asked, then reloads. */
class DeleteContactRunnable implements Runnable {
	final PrivacyContactActivity activity;
	final int position;
	final boolean deleteLogs;

	DeleteContactRunnable(PrivacyContactActivity activity, int position, boolean deleteLogs) {
		this.activity = activity;
		this.position = position;
		this.deleteLogs = deleteLogs;
	}

	@Override
	public void run() {
		UserListData contact = activity.adapter.items.get(position);
		activity.storage.getUserListStorage().deleteByIds(contact.id);
		if (deleteLogs) {
			activity.storage.getUserLogStorage().deleteByPhone(contact.phone);
		}
		activity.loadContactList();
	}
}

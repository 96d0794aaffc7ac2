package project.rising.ui.fragment.secret;

/**
 * Reloads the contact list on whatever thread runs it.
 */
class PrivacyContactRefreshRunnable implements Runnable {
	final PrivacyContactFragment fragment;

	PrivacyContactRefreshRunnable(PrivacyContactFragment fragment) {
		this.fragment = fragment;
	}
 
	public void run() {
		fragment.loadContacts();
	}
}

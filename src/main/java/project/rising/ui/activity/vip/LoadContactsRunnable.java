package project.rising.ui.activity.vip;

/** Reads the private contacts off the main thread. */
class LoadContactsRunnable implements Runnable {
	final PrivacyContactActivity activity;

	LoadContactsRunnable(PrivacyContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadContactList();
	}
}

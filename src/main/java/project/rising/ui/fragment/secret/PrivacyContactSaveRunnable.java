package project.rising.ui.fragment.secret;

import java.util.ArrayList;

/**
 * Imports the given contacts into the privacy list and then reloads the list.
 */
class PrivacyContactSaveRunnable implements Runnable {
	final PrivacyContactFragment fragment;
	final ArrayList list;

	PrivacyContactSaveRunnable(PrivacyContactFragment fragment, ArrayList list) {
		this.fragment = fragment;
		this.list = list;
	}
	
	public void run() {
		try {
			// Import failures are ignored, and the reload below still runs, so the shown list
			// matches what storage actually holds.
			fragment.importUnlessDuplicate(list);
	    } catch (Exception exception) {
	    	
	    }
	    fragment.loadContacts();		
	}
}

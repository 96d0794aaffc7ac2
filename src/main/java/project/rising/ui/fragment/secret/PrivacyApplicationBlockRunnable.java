/*
 * Hides the app at a list position through the hidden-app module, then asks the fragment's handler
 * to refresh the list.
 */
package project.rising.ui.fragment.secret;

import project.rising.ui.list.model.AppModel;

class PrivacyApplicationBlockRunnable implements Runnable {
	final PrivacyApplicationFragment fragment;
	final int position;
	
	PrivacyApplicationBlockRunnable(PrivacyApplicationFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public void run() {
		try {
	    	// Any failure is swallowed, including a position that is out of range or a failed
	    	// disablePackage call.
	    	AppModel model = (AppModel) fragment.items.get(position);
	    	fragment.appHiddenModule.disablePackage(model.hiddenInfo);	    	
    	}catch(Exception e){
    		
        }		
        // Code 200 is sent even after a failure, so the list and count are redrawn whatever
        // happened.
        fragment.handler.sendEmptyMessage(200);	
	}
}

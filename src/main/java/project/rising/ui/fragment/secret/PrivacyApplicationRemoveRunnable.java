/*
 * Unhides the app at a list position through the hidden-app module, then asks the fragment's
 * handler to refresh the list.
 */
package project.rising.ui.fragment.secret;

import project.rising.ui.list.model.AppModel;

class PrivacyApplicationRemoveRunnable implements Runnable {
	final PrivacyApplicationFragment fragment;
	final int position;

	PrivacyApplicationRemoveRunnable(PrivacyApplicationFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}
	
	public void run() {
		try{
	    	// Any failure is swallowed, and code 200 is still sent afterwards, so the list is
	    	// always redrawn.
	    	AppModel model = (AppModel) fragment.items.get(position);
	    	fragment.appHiddenModule.enablePackage(model.hiddenInfo);
    	}catch(Exception e){
    		
        }
		fragment.handler.sendEmptyMessage(200);
	}
}

/*
 * Forwards clicks on the Home overlay's close button to the owner's callback as onClose, and does
 * nothing when no callback is set.
 */
package project.rising.ui.forceclean;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final HomeForceCleanFloatingView owner;
	
	HomeClickListener(HomeForceCleanFloatingView view) {
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onClose();
		}
		
	}
}

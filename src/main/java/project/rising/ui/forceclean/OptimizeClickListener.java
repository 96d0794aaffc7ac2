/*
 * Forwards clicks on the optimize overlay's close button to its callback as onClose, and ignores
 * them when the callback is null.
 */
package project.rising.ui.forceclean;

import android.view.View;

class OptimizeClickListener implements View.OnClickListener {
	final OptimizeForceCleanFloatingView owner;
	
	OptimizeClickListener(OptimizeForceCleanFloatingView view) {
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.callback != null) {
			owner.callback.onClose();
		}
	}
}

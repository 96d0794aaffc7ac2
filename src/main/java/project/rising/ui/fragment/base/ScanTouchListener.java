/*
 * A touch listener that hides the result on any touch while still letting the event reach other
 * handlers.
 */
package project.rising.ui.fragment.base;

import android.view.MotionEvent;
import android.view.View;

class ScanTouchListener implements View.OnTouchListener {
	final BaseScanFragment fragment;

	ScanTouchListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.setResultShown(false);
		// Returning false leaves the touch unconsumed, so scrolling and clicks underneath still
		// work.
		return false;
	}

}

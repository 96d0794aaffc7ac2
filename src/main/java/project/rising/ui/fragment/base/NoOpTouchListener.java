/*
 * A touch listener that returns false for every event. Touches go on to the view's other handlers.
 */
package project.rising.ui.fragment.base;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
	final BaseScanFragment fragment;

	NoOpTouchListener(BaseScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}

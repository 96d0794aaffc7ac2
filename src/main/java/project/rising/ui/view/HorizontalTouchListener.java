/*
 * Feeds each touch event to the list's gesture detector and returns its result, so events the
 * detector does not handle are not consumed.
 */
package project.rising.ui.view;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {
	final HorizontalListView listView;

	HorizontalTouchListener(HorizontalListView listView) {
	    this.listView = listView;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = listView.gestureDetector.onTouchEvent(event);
		return handled;
	}
}

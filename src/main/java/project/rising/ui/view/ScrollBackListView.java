/*
 * A list that redraws on every drag move and lets vertical over-scroll run up to 80 pixels past
 * its content.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollBackListView extends ListView {

	public ScrollBackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBackListView(Context context) {
		super(context);
	}

	public ScrollBackListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			invalidate();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// With a factor of 1.0, dy equals deltaY, so the scroll delta is unchanged; the zero check
		// falls back to the raw delta whenever the product truncates to 0.
		int dy = (int) (deltaY * 1.0F);
		return super.overScrollBy(deltaX, dy == 0 ? deltaY : dy, scrollX,
				scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 80,
				isTouchEvent);
	}
}

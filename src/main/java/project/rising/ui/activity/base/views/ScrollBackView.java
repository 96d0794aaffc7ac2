/*
 * ScrollView whose vertical over-scroll limit is fixed at 90 pixels, in place of whatever limit
 * the framework passes, and which asks for a redraw on each drag move.
 */
package project.rising.ui.activity.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <p>自定义的ScrollBack滚动栏</p>
 * <p>能够到达最大的顶天设定位置</p>
 * */
public class ScrollBackView extends ScrollView{

	public ScrollBackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Calls invalidate on each ACTION_MOVE, then hands every event to the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				invalidate();
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		// The drag deltas pass through unchanged; only maxOverScrollY is replaced by 90, capping
		// how far the content can be pulled past either end.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, 90, isTouchEvent);
	}
}

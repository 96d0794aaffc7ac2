/*
 * GridView whose vertical over-scroll limit is fixed at 80 pixels in place of whatever limit the
 * framework passes, and which asks for a redraw on every drag move before normal touch handling.
 */
package project.rising.ui.activity.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * <p>自定义的竖向的滚动栏</p>
 * <p>能够到达最大的顶天设定位置</p>
 * */
public class ScrollBackGridView extends GridView{

	public ScrollBackGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollBackGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Calls invalidate on each ACTION_MOVE; every event, moves included, still goes to the normal
	 * dispatch, whose result is returned.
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
		// Scaling by 1.0f and casting back keeps normal deltas unchanged, e.g. -12 stays -12.
		int overScrollDistance = (int) (1.0f * deltaY);
		if (overScrollDistance == 0) {
			overScrollDistance = deltaY;
		}
		// The 80 replaces maxOverScrollY, so a drag past either end stops 80 px beyond the
		// content; horizontal arguments pass through unchanged.
		return super.overScrollBy(deltaX, overScrollDistance, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, 80, isTouchEvent);
	}
}

/*
 * Turns gestures on a HorizontalListView into list behaviour: down and fling are handed back to
 * the list, and scroll moves its content. Long press and confirmed single tap are mapped from
 * touch coordinates to an adapter position and sent to the list's item listeners.
 */
package project.rising.ui.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends
		GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	HorizontalGestureListener(HorizontalListView listView) {
	    this.listView = listView;
     }

	  @Override
      public boolean onDown(MotionEvent e) {
              return listView.handleDown(e);
      }

	  @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2,
                      final float velocityX, final float velocityY) {
              return listView.handleFling(e1, e2, velocityX, velocityY);
	  }

	@Override
	public void onLongPress(MotionEvent e) {
		listView.clearPressedState();
		// getChildIndex returns an index among visible children, or a negative value when no child
		// is under the touch; adding firstItemIndex gives the adapter position, so child 2 with
		// firstItemIndex 5 is item 7.
		int viewPostition = listView
				.getChildIndex((int) e.getX(), (int) e.getY());

			if (viewPostition >= 0 && !listView.touchBlocked) {
				View item = listView.getChildAt(viewPostition);

				AdapterView.OnItemLongClickListener listener = listView
					.getOnItemLongClickListener();

				if (listener != null) {
					int itemPosition = viewPostition
							+ listView.firstItemIndex;

					if (listener.onItemLongClick(listView, item,
							itemPosition,
							listView.adapter.getItemId(itemPosition))) {
						listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
					}
				}
			}
		}

	  @Override
	  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		listView.setScrolling(true);
		listView.setScrollState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
		listView.clearPressedState();

		// distanceX is positive when the finger moves left. The offset adds the truncated value
		// while applyScroll gets the rounded one, so a distance of 2.6 adds 2 to scrollOffset and
		// scrolls by 3.
		listView.scrollOffset += (int) distanceX;

		int distance = Math.round(distanceX);

		listView.applyScroll(distance);

		listView.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		listView.clearPressedState();

		AdapterView.OnItemClickListener listener = listView
				.getOnItemClickListener();

		int performViewPostition = listView.getChildIndex((int) e.getX(),
					(int) e.getY());

		if (performViewPostition >= 0 && !listView.touchBlocked) {
			View item = listView.getChildAt(performViewPostition);
			int itemPosition = performViewPostition + listView.firstItemIndex;

			if (listener != null) {
					listener.onItemClick(listView, item, itemPosition,
							listView.adapter.getItemId(itemPosition));

					return true;
					}
				}

			// Reached when the tap hit no child or no item listener is set; the view-level click
			// listener then runs, but false is still returned.
			if (listView.clickListener != null && !listView.touchBlocked) {
					listView.clickListener.onClick(listView);
				}

		return false;
	}
}

/*
 * A list view that draws a section header pinned over its top edge, pushing it up and fading it
 * out as the next section arrives. The adapter reports which of three header states applies at the
 * first visible row and fills in the header view. onMeasure sizes the header, onLayout places it
 * and refreshes its state, and dispatchDraw paints it over the rows.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;


public class PinnedHeaderListView extends ScrollBackListView 
{
	private boolean headerVisible;//确定头是否可见
	private View headerView;
	private PinnedHeaderAdapter pinnedAdapter;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context)
	{
		super(context);
	}
	public PinnedHeaderListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
               int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void updatePinnedHeader(int firstVisibleItem) 
	{
		if (headerView == null) {
			return;
		}
		// State 0 hides the header, 1 pins it fully opaque at the top, and 2 pushes it up by its
		// overlap with the first row. With a header set, this call needs the adapter already
		// assigned.
		int headerState = pinnedAdapter.getHeaderState(firstVisibleItem ); 
		switch (headerState) {
		case 0:
			headerVisible = false;
			break;
		case 1:
			pinnedAdapter.configureHeader(headerView, firstVisibleItem , 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case 2:
			// The next header pushes the pinned one up and fades it out
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int itemHeight = headerView.getHeight();
			int y;
			int alpha;
			// For example, a header height of 40 and a first row bottom of 30 give y = -10 and
			// alpha 255*30/40 = 191.
			if (bottom < itemHeight) {
				y = (bottom - itemHeight);
				alpha = 255 * (itemHeight + y) / itemHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			pinnedAdapter.configureHeader(headerView,
					firstVisibleItem , alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, y
						+ headerHeight);
			}
			headerVisible = true;
			break;
		} 
	}
	
	public void setPinnedHeader(View view) 
	{
		headerView = view;
		if (headerView != null) 
		{
			// No fading edge is drawn while a header is set.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) 
	{
		super.dispatchDraw(canvas);
		if (headerVisible) 
		{
			// Drawn after the rows so the header sits on top of them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) 
		{
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) 
	{
		super.setAdapter(adapter);
		// The adapter must implement PinnedHeaderAdapter, or this cast throws ClassCastException.
		pinnedAdapter = (PinnedHeaderAdapter) adapter;
	}
}

package project.rising.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out from left to right that scrolls and flings sideways. scrollOffset is the x the
 * next layout scrolls to; items are rebuilt from the adapter on every layout.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
  /** Told when the list starts or stops scrolling. */
  public interface OnScrollStateChangedListener
  {
    enum ScrollState { SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING }

    void onScrollStateChanged(ScrollState state);
  }

  ListAdapter adapter;
  int firstItemIndex;
  int scrollOffset;
  boolean dataChanged;
  boolean dataNotified;
  boolean touchBlocked;
  View.OnClickListener clickListener;
  final GestureDetector gestureDetector;
  private final Scroller scroller;
  private final DataSetObserver observer = new HorizontalDataObserver(this);
  private OnScrollStateChangedListener scrollListener;
  private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
  private int maxX;

  public HorizontalListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    scroller = new Scroller(context);
    gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    setOnTouchListener(new HorizontalTouchListener(this));
  }

  @Override
  public ListAdapter getAdapter()
  {
    return adapter;
  }

  @Override
  public void setAdapter(ListAdapter newAdapter)
  {
    if (adapter != null)
      adapter.unregisterDataSetObserver(observer);
    adapter = newAdapter;
    if (adapter != null)
      adapter.registerDataSetObserver(observer);
    reset();
    requestLayout();
  }

  public void bindAdapter(ListAdapter newAdapter)
  {
    setAdapter(newAdapter);
  }

  @Override
  public View getSelectedView()
  {
    return null;
  }

  @Override
  public void setSelection(int position)
  {
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener)
  {
    clickListener = listener;
  }

  public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener)
  {
    scrollListener = listener;
  }

  void setScrollState(OnScrollStateChangedListener.ScrollState state)
  {
    if (state != scrollState && scrollListener != null)
      scrollListener.onScrollStateChanged(state);
    scrollState = state;
  }

  /** While the finger scrolls, parents may not take the touch. */
  void setScrolling(boolean scrolling)
  {
    if (getParent() != null)
      getParent().requestDisallowInterceptTouchEvent(scrolling);
  }

  /** A drag stops any fling and keeps the target inside the list. */
  void applyScroll(int distance)
  {
    scroller.forceFinished(true);
    scrollOffset = Math.max(0, Math.min(scrollOffset, maxX));
  }

  boolean handleDown(MotionEvent e)
  {
    // A tap that stops a fling selects nothing.
    touchBlocked = !scroller.isFinished();
    scroller.forceFinished(true);
    setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
    int index = getChildIndex((int) e.getX(), (int) e.getY());
    if (index >= 0 && !touchBlocked)
      getChildAt(index).setPressed(true);
    return true;
  }

  boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
    setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
    requestLayout();
    return true;
  }

  void clearPressedState()
  {
    for (int i = 0; i < getChildCount(); i++)
      getChildAt(i).setPressed(false);
  }

  /** Index among the shown children of the one under (x, y), or -1. */
  int getChildIndex(int x, int y)
  {
    Rect rect = new Rect();
    for (int i = 0; i < getChildCount(); i++)
    {
      getChildAt(i).getHitRect(rect);
      if (rect.contains(x, y))
        return i;
    }
    return -1;
  }

  void reset()
  {
    firstItemIndex = 0;
    scrollOffset = 0;
    maxX = 0;
    scroller.forceFinished(true);
    removeAllViewsInLayout();
  }

  public void scrollToEnd()
  {
    scrollOffset = Integer.MAX_VALUE;
    requestLayout();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    boolean handled = super.dispatchTouchEvent(ev);
    if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
    {
      setScrolling(false);
      clearPressedState();
      if (scroller.isFinished())
        setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
    }
    return handled;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    removeAllViewsInLayout();
    if (adapter == null)
      return;
    if (scroller.computeScrollOffset())
      scrollOffset = scroller.getCurrX();
    int height = bottom - top;
    int width = right - left;
    int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
    int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    int[] widths = new int[adapter.getCount()];
    int total = 0;
    View[] views = new View[widths.length];
    for (int i = 0; i < widths.length; i++)
    {
      views[i] = adapter.getView(i, null, this);
      views[i].measure(widthSpec, heightSpec);
      widths[i] = views[i].getMeasuredWidth();
      total += widths[i];
    }
    maxX = Math.max(0, total - width);
    scrollOffset = Math.max(0, Math.min(scrollOffset, maxX));
    firstItemIndex = -1;
    int x = -scrollOffset;
    for (int i = 0; i < views.length; i++)
    {
      if (x + widths[i] > 0 && x < width)
      {
        if (firstItemIndex < 0)
          firstItemIndex = i;
        LayoutParams params = views[i].getLayoutParams();
        addViewInLayout(views[i], -1, params != null ? params : generateDefaultLayoutParams(), true);
        views[i].layout(x, 0, x + widths[i], views[i].getMeasuredHeight());
      }
      x += widths[i];
    }
    firstItemIndex = Math.max(firstItemIndex, 0);
    dataChanged = false;
    dataNotified = true;
    if (!scroller.isFinished())
      post(new HorizontalLayoutRunnable(this));
    else if (scrollState == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING)
      setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
  }
}

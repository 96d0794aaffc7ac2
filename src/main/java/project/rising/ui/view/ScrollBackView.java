/*
 * A scroll view that redraws on every drag move and lets vertical over-scroll run up to 90 pixels
 * past its content.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollBackView extends ScrollView
{

  public ScrollBackView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ScrollBackView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    if (ev.getAction() == MotionEvent.ACTION_MOVE)
    {
      invalidate();
    }   
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
      int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    // Only the vertical over-scroll limit is replaced, with 90 pixels; both deltas pass straight
    // through.
    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 90, isTouchEvent);
  }
}

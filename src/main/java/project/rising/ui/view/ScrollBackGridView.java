/*
 * A grid that redraws on every drag move and lets vertical over-scroll run up to 80 pixels past
 * its content.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollBackGridView extends GridView
{

  public ScrollBackGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ScrollBackGridView(Context context, AttributeSet attrs, int defStyle)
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
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
      int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    // The factor 1.0 leaves dy equal to deltaY, so the delta passes through unchanged; the
    // fallback to deltaY applies only when the product truncates to 0.
    int dy = (int) (deltaY * 1.0F);
    return super.overScrollBy(deltaX, dy == 0 ? deltaY : dy, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 80, isTouchEvent);
  }

}

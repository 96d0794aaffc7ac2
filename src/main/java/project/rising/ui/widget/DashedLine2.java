package project.rising.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Vertical dashed line down the view's middle, under a chart bar.
 */
public class DashedLine2 extends DashedLine
{
  public DashedLine2(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    float x = getWidth() / 2f;
    canvas.drawLine(x, 0, x, getHeight(), paint);
  }
}

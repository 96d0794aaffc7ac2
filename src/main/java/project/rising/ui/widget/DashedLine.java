package project.rising.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal dashed guide line across the view's width, at its vertical middle.
 */
public class DashedLine extends View
{
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public DashedLine(Context context)
  {
    this(context, null);
  }

  public DashedLine(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(0xffcccccc);
    paint.setStrokeWidth(2);
    paint.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    float y = getHeight() / 2f;
    canvas.drawLine(0, y, getWidth(), y, paint);
  }
}

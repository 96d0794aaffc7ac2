package project.rising.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Section label drawn with a rule under its text.
 */
public class TextViewBottomImg extends TextView
{
  private final Paint paint = new Paint();

  public TextViewBottomImg(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint.setColor(0xffcccccc);
  }

  public void setLabel(String label)
  {
    setText(label);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), paint);
  }
}

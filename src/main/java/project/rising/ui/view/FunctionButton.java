package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square function tile: an icon on a coloured ground.
 */
public class FunctionButton extends ImageView
{
  public FunctionButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setScaleType(ScaleType.CENTER_INSIDE);
    setClickable(true);
  }

  public void setIconResource(int resId)
  {
    setImageResource(resId);
  }

  public void setColorResource(int colorRes)
  {
    setBackgroundColor(getResources().getColor(colorRes));
  }
}

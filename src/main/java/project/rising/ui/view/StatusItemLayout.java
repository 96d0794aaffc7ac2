package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One status row of the home screen: a label, a value with its unit, and a level mark whose
 * colour follows the phone's health.
 */
public class StatusItemLayout extends LinearLayout
{
  private final TextView labelText;
  private final TextView valueText;
  private final TextView unitText;
  private final TextView levelMark;

  public StatusItemLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    levelMark = add(context, 0);
    levelMark.setWidth(8);
    labelText = add(context, 1);
    valueText = add(context, 0);
    unitText = add(context, 0);
  }

  private TextView add(Context context, float weight)
  {
    TextView view = new TextView(context);
    addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
    return view;
  }

  public void setLabel(String label) { labelText.setText(label); }
  public void setTitle(String title) { setLabel(title); }
  public void setValue(String value) { valueText.setText(value); }
  public void setResult(String result) { setValue(result); }
  public void setUnit(String unit) { unitText.setText(unit); }

  public void setLevelColor(int colorRes)
  {
    levelMark.setBackgroundColor(getResources().getColor(colorRes));
  }

  public void setResultColor(int colorRes)
  {
    valueText.setTextColor(getResources().getColor(colorRes));
  }
}

/*
 * Compound row view that inflates a check-item layout and adds it as a child, keeping references
 * to its title, summary text and check box. The row, title and check box are protected so
 * subclasses can reach them, while the summary view is private.
 */
package project.rising.ui.home.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import project.rising.R;

public class OptimizeItemLayout extends RelativeLayout
{
  protected CheckBox checkBox;
  protected Context context;
  private TextView summaryView;
  protected TextView titleView;
  protected View itemView;
  
  public OptimizeItemLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initViews(context);
  }
  
  private void initViews(Context context)
  {
    this.itemView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.optimize_check_item, null);
	this.titleView = (TextView)this.itemView.findViewById(R.id.text);
	this.summaryView = (TextView)this.itemView.findViewById(R.id.textTip);
	this.checkBox = (CheckBox)this.itemView.findViewById(R.id.checkBox);
    // Inflating with a null parent drops the layout root's own size attributes, so match-parent
    // width and wrap-content height are set here before the row is added.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.itemView.setLayoutParams(layoutParams);
    addView(this.itemView);
  }
}

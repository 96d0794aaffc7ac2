/*
 * Options panel for the floating widget: it inflates its content into itself and offers setters
 * that the launcher view calls for the background color, two text pairs, the action button's label
 * and clickability, and a background animation. setTopTexts writes the left text pair and
 * setBottomTexts the right pair.
 */
package project.rising.ui.home.optimize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.homeoptimize.HomeOptimizeUtil.OPTIMIZE_RESULT;

import project.rising.ui.view.FuncStateView;
import project.rising.ui.view.ScanVelometerAntimateBackground;
import project.rising.ui.view.StateView;
import project.rising.R;

public class OptionsFloatLayout extends RelativeLayout
{
  private StateView stateView;
  private FuncStateView funcStateView;
  private ScanVelometerAntimateBackground velometerBackground;
  private LinearLayout actionButton;
  private TextView actionText;
  private TextView scanTitle;
  private TextView scanSummary;
  private TextView optimizeTitle;
  private TextView optimizeSummary;
  /**
   * Field initializers run after the superclass constructor, so getContext is already set when
   * this runs.
   */
  protected LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
  
  public static enum OPTIMIZE_STATE {
		START,
		OPTIMIZING,
		FINISHED, 
		WAITTING
  }
  
  public OptionsFloatLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Passing this as the root attaches the panel's views directly to this layout, so the lookups
    // below search it.
    View view = this.inflater.inflate(R.layout.optimize_float_panel, this);
    this.funcStateView = ((FuncStateView)view.findViewById(R.id.function));
    this.stateView = ((StateView)view.findViewById(R.id.statebg));
    this.stateView.setCornerRadius(10.0F);
    this.scanTitle = ((TextView)view.findViewById(R.id.left_major));
    this.scanSummary = ((TextView)view.findViewById(R.id.left_minor));
    this.optimizeTitle = ((TextView)view.findViewById(R.id.right_major));
    this.optimizeSummary = ((TextView)view.findViewById(R.id.right_minor));
    this.actionButton = ((LinearLayout)view.findViewById(R.id.action_button));
    this.actionText = ((TextView)view.findViewById(R.id.button_name));
    this.velometerBackground = ((ScanVelometerAntimateBackground)view.findViewById(R.id.velometerbg));
  }
  
  public void startBackgroundAnimation()
  {
    // The null check means a layout without this view just skips the animation.
    if (this.velometerBackground != null) {
      this.velometerBackground.start();
    }
  }
  
  public void setActionListener(View.OnClickListener listener)
  {
    this.actionButton.setOnClickListener(listener);
  }
  
  @SuppressLint({"ResourceAsColor"})
  public void setResultLevel(OPTIMIZE_RESULT result)
  {
    // Starts from the good color, which any other result keeps; the chosen color animates the
    // background and tints the action label.
    int color = getResources().getColor(R.color.home_area_good_bg_color);
    switch (result) {
    default:
      break;
    case LEVEL_DANGER:
      color = getResources().getColor(R.color.home_area_danger_bg_color);
      break;
    case LEVEL_WARNING:
      color = getResources().getColor(R.color.home_area_warning_bg_color);
      break;
    case LEVEL_GOOD:
      color = getResources().getColor(R.color.home_area_good_bg_color);
    }
    this.stateView.startAnimation(color);
    this.actionText.setTextColor(color);
  }
  
  public void setTopTexts(String text1, String text2)
  {
    // A null first text leaves the title unchanged, but the summary is always set, so a null
    // second text clears it.
    if ((this.scanTitle != null) && (text1 != null)) {
      this.scanTitle.setText(text1);
    }
    if (this.scanSummary != null) {
      this.scanSummary.setText(text2);
    }
  }
  
  public void setState(OPTIMIZE_STATE state)
  {
    // Only WAITTING and START change clickability; FINISHED and OPTIMIZING keep the last setting,
    // so the button stays clickable during an optimization and OptionsClickListener checks the
    // optimizing flag itself.
    switch (state) {
    case WAITTING:
      this.actionButton.setClickable(false);
      this.actionText.setText(R.string.waitting);
      break;
    case START:
      this.actionButton.setClickable(true);
      this.actionText.setText(R.string.float_optimize_action_start_title);
      break;
    case FINISHED:
      this.actionText.setText(R.string.float_optimize_action_end_title);
      break;
    case OPTIMIZING:
      this.actionText.setText(R.string.float_optimize_action_doing_title);
    }
  }
  
  public void stopBackgroundAnimation()
  {
    if (this.velometerBackground != null) {
      this.velometerBackground.stop();
    }
  }
  
  public void setBottomTexts(String text1, String text2)
  {
    // Follows the same null rules as setTopTexts, for the right-hand pair.
    if ((this.optimizeTitle != null) && (text1 != null)) {
      this.optimizeTitle.setText(text1);
    }
    if (this.optimizeSummary != null) {
      this.optimizeSummary.setText(text2);
    }
  }
  
  @Override
  protected void onFinishInflate()
  {
	  // funcStateView was found in the constructor, which finishes before inflation calls this
	  // method.
	  super.onFinishInflate();
	  funcStateView.setLevel(R.drawable.func_icon_optimize);
  }
}

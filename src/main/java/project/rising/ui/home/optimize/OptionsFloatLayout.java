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

/**
 * Panel with scan and optimize texts and one action button. The state sets the button label and
 * whether it can be clicked.
 */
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
   * Field initialisers run after the super constructor, so getContext is already available here.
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
    // Inflating with this as root attaches the layout's views directly to this panel.
    View view = this.inflater.inflate(2130903170, this);
    this.funcStateView = ((FuncStateView)view.findViewById(2131493031));
    this.stateView = ((StateView)view.findViewById(2131493278));
    this.stateView.setCornerRadius(10.0F);
    this.scanTitle = ((TextView)view.findViewById(2131493279));
    this.scanSummary = ((TextView)view.findViewById(2131493280));
    this.optimizeTitle = ((TextView)view.findViewById(2131493281));
    this.optimizeSummary = ((TextView)view.findViewById(2131493282));
    this.actionButton = ((LinearLayout)view.findViewById(2131493198));
    this.actionText = ((TextView)view.findViewById(2131493283));
    this.velometerBackground = ((ScanVelometerAntimateBackground)view.findViewById(2131493167));
  }
  
  public void startBackgroundAnimation()
  {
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
    // The good color is also the fallback for any unlisted level.
    int color = getResources().getColor(2131427424);
    switch (result) {
    default:
      break;
    case LEVEL_DANGER:
      color = getResources().getColor(2131427426);
      break;
    case LEVEL_WARNING:
      color = getResources().getColor(2131427425);
      break;
    case LEVEL_GOOD:
      color = getResources().getColor(2131427424);
    }
    this.stateView.startAnimation(color);
    this.actionText.setTextColor(color);
  }
  
  public void setTopTexts(String text1, String text2)
  {
    // A null title keeps the old title. The summary is always set, and null shows empty text.
    if ((this.scanTitle != null) && (text1 != null)) {
      this.scanTitle.setText(text1);
    }
    if (this.scanSummary != null) {
      this.scanSummary.setText(text2);
    }
  }
  
  /**
   * Only WAITTING and START change clickability. FINISHED and OPTIMIZING keep the last setting, so
   * the click listener guards repeats itself.
   */
  public void setState(OPTIMIZE_STATE state)
  {
    switch (state) {
    case WAITTING:
      this.actionButton.setClickable(false);
      this.actionText.setText(2131230916);
      break;
    case START:
      this.actionButton.setClickable(true);
      this.actionText.setText(2131231540);
      break;
    case FINISHED:
      this.actionText.setText(2131231542);
      break;
    case OPTIMIZING:
      this.actionText.setText(2131231541);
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
    // A null title keeps the old title. The summary is always set, and null shows empty text.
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
	  super.onFinishInflate();
	  funcStateView.setLevel(2130837659);
  }
}

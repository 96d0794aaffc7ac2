package project.rising.ui.fragment.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.virusscan.storage.model.VirusInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import project.rising.R;
import project.rising.ui.interfaces.OnVirusDealClickListener;
import project.rising.ui.view.ResultView;
import project.rising.ui.view.ScanIconView;
import project.rising.ui.view.ScanReportView;
import project.rising.ui.view.VirusScanResultView;

/**
 * Base of the scan screens: a velometer that turns while scanning, a score whose health state
 * (good above 80, warning above 50, else danger) sets the state icon, status texts, a result list
 * and a primary button. The primary button closes the result through hideResult, which
 * subclasses extend with their next step.
 */
public class BaseScanFragment extends BaseFragment
{
  public enum EHealthState
  {
    GOOD, WRANNING, DANGER
  }

  public EHealthState healthState = EHealthState.GOOD;
  public boolean resultShown;
  protected ScanCompleteCallback callback;
  final Handler handler = new ScanStateHandler(this);
  protected RelativeLayout velometerContainer;
  protected ScanIconView velometerView;
  protected View waitLayout;
  protected LinearLayout detailLayout;
  protected TextView headerText;
  protected ImageView scanImage;
  protected View animLayout;
  protected Button primaryButton;
  protected Button secondButton;
  protected ResultView resultView;
  protected ScanReportView reportView;
  protected VirusScanResultView virusResultView;
  private ListView resultList;
  private TextView scoreText;
  private TextView statusText;
  private TextView valueText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    View scan = inflater.inflate(R.layout.fragment_base_scan, null);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.BELOW, R.id.header_view);
    contentLayout.addView(scan, params);
    velometerContainer = (RelativeLayout) scan.findViewById(R.id.scan_velometer_container);
    waitLayout = scan.findViewById(R.id.scan_wait_layout);
    detailLayout = (LinearLayout) scan.findViewById(R.id.scan_detail_layout);
    headerText = (TextView) scan.findViewById(R.id.scan_header_text);
    scanImage = (ImageView) scan.findViewById(R.id.scan_image);
    animLayout = scan.findViewById(R.id.scan_anim_layout);
    primaryButton = (Button) scan.findViewById(R.id.scan_primary_button);
    secondButton = (Button) scan.findViewById(R.id.scan_second_button);
    resultView = (ResultView) scan.findViewById(R.id.scan_result_view);
    reportView = (ScanReportView) scan.findViewById(R.id.scan_report_view);
    virusResultView = (VirusScanResultView) scan.findViewById(R.id.scan_virus_result_view);
    resultList = (ListView) scan.findViewById(R.id.scan_result_list);
    scoreText = (TextView) scan.findViewById(R.id.scan_score_text);
    statusText = (TextView) scan.findViewById(R.id.scan_status_text);
    valueText = (TextView) scan.findViewById(R.id.scan_value_text);
    primaryButton.setOnClickListener(new ScanFragmentClickListener(this));
    headerText.setOnClickListener(new ScanToggleClickListener(this));
    resultList.setOnTouchListener(new ScanTouchListener(this));
    velometerContainer.setOnTouchListener(new NoOpTouchListener(this));
    addVelometer(inflater);
    return root;
  }

  /** Puts the turning dial into its container; subclasses may show another one. */
  protected void addVelometer(LayoutInflater inflater)
  {
    velometerView = (ScanIconView) inflater.inflate(R.layout.fragment_scan_function, velometerContainer, false);
    velometerContainer.addView(velometerView);
  }

  /** Called once the dial has moved in; the scan may start showing its items. */
  protected void onScanReady()
  {
  }

  /** The primary button's action: the result closes. */
  protected void hideResult()
  {
    setResultShown(false);
  }

  public boolean onKeyEvent(int keyCode, KeyEvent event)
  {
    return onKeyDown(keyCode, event);
  }

  int getStateIconRes(EHealthState state)
  {
    switch (state)
    {
      case GOOD:
        return R.drawable.good;
      case WRANNING:
        return R.drawable.wranning;
      default:
        return R.drawable.danger;
    }
  }

  /** Shows the score and, when its health state changes, the new state's icon. */
  public void updateScore(int score)
  {
    scoreText.setText(String.valueOf(score));
    velometerView.setProgress(score);
    EHealthState state = score > 80 ? EHealthState.GOOD : score > 50 ? EHealthState.WRANNING : EHealthState.DANGER;
    if (state != healthState || scanImage.getDrawable() == null)
      animateHealthState(state);
  }

  /** Fades the state icon in; HealthStateAnimationListener sets it and reports the state back. */
  void animateHealthState(EHealthState state)
  {
    if (state == healthState && scanImage.getDrawable() != null)
      return;
    healthState = state;
    Animation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(300);
    animation.setAnimationListener(new HealthStateAnimationListener(this, state));
    scanImage.setImageResource(getStateIconRes(state));
    scanImage.setVisibility(View.VISIBLE);
    scanImage.startAnimation(animation);
  }

  public void showScanning()
  {
    resultShown = false;
    resultList.setVisibility(View.GONE);
    resultView.setVisibility(View.GONE);
    waitLayout.setVisibility(View.VISIBLE);
    velometerView.setVisibility(View.VISIBLE);
    velometerView.startScan();
  }

  public void stopVelometer()
  {
    velometerView.stopScan();
  }

  /**
   * The dial comes back in full with the status texts; no scan starts (onScanReady is the start
   * of a scan, and the scan screens play this when they return to their ready state).
   */
  public void playResultAnimation()
  {
    ObjectAnimator.ofFloat(velometerContainer, "alpha", 0f, 1f).start();
    waitLayout.setVisibility(View.VISIBLE);
  }

  /** The dial steps back so the result shows. */
  public void playReverseAnimation()
  {
    Animator animator = ObjectAnimator.ofFloat(velometerContainer, "alpha", 1f, 0.95f);
    animator.addListener(new HideAnimatorListener(this));
    animator.start();
  }

  public void setPrimaryButton(boolean visible, String text)
  {
    primaryButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (text != null)
      primaryButton.setText(text);
  }

  public void setPrimaryText(int resId)
  {
    primaryButton.setText(resId);
  }

  public void setPrimaryClickListener(View.OnClickListener listener)
  {
    primaryButton.setOnClickListener(listener);
  }

  public void setSecondaryText(String text)
  {
    secondButton.setText(text);
  }

  public void setSecondButtonVisible(boolean visible)
  {
    secondButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setCallback(ScanCompleteCallback callback)
  {
    this.callback = callback;
  }

  /** Title and value under the dial. */
  public void setValueText(String title, String value)
  {
    setStatusTexts(title, value, true);
  }

  public void setScanStatus(int titleRes, String value)
  {
    setValueText(getString(titleRes), value);
  }

  public void setStatusTexts(String title, String value, boolean valueVisible)
  {
    statusText.setText(title);
    valueText.setText(value);
    valueText.setVisibility(valueVisible ? View.VISIBLE : View.GONE);
  }

  public void setThemeColor(int color)
  {
    headerView.setHeaderColor(color);
    velometerContainer.setBackgroundColor(color);
    velometerView.setScanColor(color);
  }

  /** Rows of title and summary in the result view. */
  public void setResultData(List<String[]> rows)
  {
    resultView.setVisibility(View.VISIBLE);
    resultView.setResults(rows);
  }

  /** Rows of title and summary in the plain result list. */
  public void setResultAdapter(List<String[]> rows)
  {
    resultList.setAdapter(new ResultAdapter(this, rows));
    setResultShown(true);
  }

  public void setResultShown(boolean shown)
  {
    resultShown = shown;
    resultList.setVisibility(shown ? View.VISIBLE : View.GONE);
  }

  public void setResultItemClickListener(AdapterView.OnItemClickListener listener)
  {
    virusResultView.listView.setOnItemClickListener(listener);
  }

  public void setVirusDealClickListener(OnVirusDealClickListener listener)
  {
    virusResultView.setDealClickListener(listener);
  }

  public void setVirusScanning(boolean scanning)
  {
    virusResultView.setVisibility(View.VISIBLE);
    virusResultView.setTitleVisible(!scanning);
  }

  public void showVirusResults(ArrayList<VirusInfo> items, Map<VirusInfo, Integer> amounts)
  {
    virusResultView.setVisibility(View.VISIBLE);
    virusResultView.setVirusItems(items, amounts);
  }

  /** Redraws the result rows after their items or checks changed. */
  public void clearVirusResults()
  {
    virusResultView.refresh();
  }
}

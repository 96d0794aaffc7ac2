/*
 * Scan indicator that forwards color, label, progress and stop to the ScanGraduationView bound as
 * its contentView. onFinishInflate binds that child and sets progress to 0. Only setScanColor
 * checks for a missing child, so the other forwarders must not run before inflation.
 */
package project.rising.ui.view;

import project.rising.R;

import android.content.Context;
import android.util.AttributeSet;

public class ScanVelometerView extends ScanIconView
{

  public ScanVelometerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void setScanColor(int color)
  {
    if (contentView != null)
    {
      ((ScanGraduationView) contentView).setColor(color);
    }
  }

  public void setLabel(String label)
  {
    ((ScanGraduationView) contentView).setLabel(label);
  }

  @Override
  public void stopScan()
  {
    super.stopScan();
    ((ScanGraduationView) contentView).stop();
    this.postInvalidate();
  }

  @Override
  public void setProgress(int progress)
  {
    ((ScanGraduationView) contentView).setProgress(progress);
  }

  @Override
  public void resetScan()
  {
    super.resetScan();
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    contentView = (ScanGraduationView) findViewById(R.id.gv_scanning_circle);
    setProgress(0);
  }
}

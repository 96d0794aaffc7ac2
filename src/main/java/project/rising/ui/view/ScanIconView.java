/*
 * Serves as an abstract base for scan icons. onFinishInflate finds the
 * ScanVelometerAntimateBackground child, and startScan, stopScan and resetScan forward to it, so
 * they need inflation first. Subclasses decide how a scan color is shown, and setProgress does
 * nothing here. setPadding sets margins on the background and contentView rather than padding.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import project.rising.R;

public abstract class ScanIconView extends RelativeLayout {
 protected View contentView;
 protected ScanVelometerAntimateBackground background;

	public ScanIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setScanColor(int color);

	public void setProgress(int i) {

	}
 public void startScan() {
  background.start() ;
 }
 
 public void stopScan() {
  background.stop();
  // postInvalidate queues a redraw and may be called off the UI thread.
  postInvalidate();
 }

 protected void onFinishInflate() {
  super.onFinishInflate() ;
 
  background = (ScanVelometerAntimateBackground)findViewById(R.id.velometerbg);
 }

	public void refreshView() {
		postInvalidate();
	}

	public void resetScan(){
	 background.reset();
	}
 
 public void setPadding(int left, int top, int right, int bottom) {
  if (background != null) {
   LayoutParams lpw = (LayoutParams) background.getLayoutParams();
   lpw.setMargins(left, top, right, bottom);
   background.setLayoutParams(lpw);
  }

  if (contentView != null) {
   LayoutParams lpw = (LayoutParams) contentView.getLayoutParams();
   lpw.setMargins(left, top, right, bottom);
   contentView.setLayoutParams(lpw);
  }
 }
}

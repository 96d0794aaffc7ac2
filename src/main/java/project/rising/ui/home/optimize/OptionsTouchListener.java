/*
 * Touch listener on the options panel window that collapses the panel back to the icon when a
 * touch lands outside it while the panel is not gone. It returns true, so it consumes every touch
 * event it receives.
 */
package project.rising.ui.home.optimize;

import android.view.MotionEvent;
import android.view.View;

class OptionsTouchListener implements View.OnTouchListener {
    final LauncherFloatingView launcher;

    OptionsTouchListener(LauncherFloatingView launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // A touch outside the panel collapses it back to the icon
            case MotionEvent.ACTION_OUTSIDE:
                if (this.launcher.optionsView.getVisibility() != View.GONE) {
                    this.launcher.showIcon();
                    break;
                }
                break;
            default:
                break;
        }
        return true;
    }
}

package project.rising.ui.home.optimize;

import android.view.MotionEvent;
import android.view.View;

class IconTouchListener implements View.OnTouchListener {
    final LauncherFloatingView launcher;

    IconTouchListener(LauncherFloatingView launcherFloatingView) {
        this.launcher = launcherFloatingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Position the window from the top-left corner while dragging
        this.launcher.layoutParams.gravity = 51;
        switch (event.getAction()) {
            // Lift and cancel are both handled as a release, so an interrupted drag still docks.
            case 1:
                this.launcher.handleTouchRelease(event);
                break;
            case 2:
                this.launcher.moveWindow((int) (event.getRawX() - this.launcher.touchOffset[0]), (int) (event.getRawY() - this.launcher.touchOffset[1]));
                break;
            case 3:
                this.launcher.handleTouchRelease(event);
                break;
            // Records the grab offset and the window's raw top-left for the slop test on release.
            case 0:
                this.launcher.touchOffset[0] = event.getX();
                this.launcher.touchOffset[1] = event.getY();
                this.launcher.touchStart[0] = (int) (event.getRawX() - this.launcher.touchOffset[0]);
                this.launcher.touchStart[1] = (int) (event.getRawY() - this.launcher.touchOffset[1]);
                break;
            default:
                break;
        }
        // Consuming every event, including the down, keeps the move and up events of the gesture
        // coming here.
        return true;
    }
}

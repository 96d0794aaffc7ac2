/*
 * Drag handler for the floating icon. On a down event it records where inside the icon the finger
 * landed and where the icon's corner was on screen. Move events then reposition the window so that
 * the grabbed point follows the finger. Up and cancel events go to the launcher, which decides
 * between a tap and a drag.
 */
package project.rising.ui.home.optimize;

import android.view.Gravity;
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
        this.launcher.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                this.launcher.handleTouchRelease(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Subtracting the down offset keeps the grabbed point under the finger instead of
                // moving the icon's corner to it.
                this.launcher.moveWindow((int) (event.getRawX() - this.launcher.touchOffset[0]), (int) (event.getRawY() - this.launcher.touchOffset[1]));
                break;
            case MotionEvent.ACTION_CANCEL:
                this.launcher.handleTouchRelease(event);
                break;
            case MotionEvent.ACTION_DOWN:
                this.launcher.touchOffset[0] = event.getX();
                this.launcher.touchOffset[1] = event.getY();
                this.launcher.touchStart[0] = (int) (event.getRawX() - this.launcher.touchOffset[0]);
                this.launcher.touchStart[1] = (int) (event.getRawY() - this.launcher.touchOffset[1]);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so the later move and up events keep reaching
        // this listener.
        return true;
    }
}

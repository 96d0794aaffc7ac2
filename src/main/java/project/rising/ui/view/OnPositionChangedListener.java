/*
 * Callback receiving two int values when a position changes.
 */
package project.rising.ui.view;

public interface OnPositionChangedListener {

    public void onPositionChanged(int x, int y);
}

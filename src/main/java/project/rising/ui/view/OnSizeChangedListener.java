/*
 * Callback receiving a new width and height, in that order.
 */
package project.rising.ui.view;

public interface OnSizeChangedListener {

    public void onSizeChanged(int w, int h);
}

/*
 * Callback receiving the toggle's new on or off state.
 */
package project.rising.ui.view;

public interface OnToggleListener {
	void onToggle(boolean isToggleOn);
}

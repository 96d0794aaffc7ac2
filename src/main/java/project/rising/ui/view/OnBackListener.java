/*
 * Single-method callback for a back action, with no arguments.
 */
package project.rising.ui.view;

public interface OnBackListener {
	void onAction();
}

/*
 * Single-method callback invoked on cancellation, with no arguments.
 */
package project.rising.ui.view;

public interface OnCancelListener {
	void onCancel();
}

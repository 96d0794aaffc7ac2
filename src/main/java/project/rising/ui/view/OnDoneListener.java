/*
 * Single-method callback signalling that work has finished, with no arguments.
 */
package project.rising.ui.view;

public interface OnDoneListener {
	void onDone();
}

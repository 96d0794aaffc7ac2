/*
 * A single no-argument action that DialogCallbackClickListener runs once its dialog is dismissed.
 */
package project.rising.ui.fragment.base;

public interface ActionCallback {
	void execute();
}

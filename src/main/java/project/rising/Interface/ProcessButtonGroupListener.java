/*
 * Single-method callback that receives the id of the button that was clicked.
 */
package project.rising.Interface;

public interface ProcessButtonGroupListener {

	void OnButtonClickEventL(int btnId);

}

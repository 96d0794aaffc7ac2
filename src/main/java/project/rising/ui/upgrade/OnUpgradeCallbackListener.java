/*
 * Single callback that receives an upgrade event type with an int value and a result string.
 */
package project.rising.ui.upgrade;

public interface OnUpgradeCallbackListener {
	  void onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType type, int value, String result);
}

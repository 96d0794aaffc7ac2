/*
 * Callback interface that reports an item position together with one of three deal actions.
 */
package project.rising.ui.interfaces;

public interface OnVirusDealClickListener {
	public void onVirusDealClick(int itemPostion,VirusDealType virusDealType);

	public enum VirusDealType {
		SEGREGATE, UNINSTALL, DELETE
	}
}

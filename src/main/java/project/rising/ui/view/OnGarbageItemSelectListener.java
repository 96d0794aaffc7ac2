/*
 * Callback receiving the position of a selected garbage list item.
 */
package project.rising.ui.view;

public interface OnGarbageItemSelectListener {
	void onSelect(Integer position);
}

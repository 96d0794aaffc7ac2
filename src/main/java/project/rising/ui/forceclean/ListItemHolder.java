/*
 * Holds one list row's child views so getView looks them up once, when the row is inflated, and
 * reuses them through the row's tag afterwards.
 */
package project.rising.ui.forceclean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import project.rising.ui.dialog.LoadingView;
import project.rising.ui.forceclean.OptimizeForceCleanFloatingView.ListDataAdapter;

class ListItemHolder {
	public ImageView iconView;
	public TextView labelView;
	public CheckBox checkBox;
	public ImageView badgeView;
	public LoadingView loadingView;
	public CheckBox selectedBox;

	final ListDataAdapter owner;

	ListItemHolder(ListDataAdapter adapter) {
		owner = adapter;
	}
}

package project.rising.ui.activity.optimize;

import android.view.View;

/**
 * Opens the optimize menu entry whose row was clicked (the row's tag is its position).
 */
class MenuItemClickListener implements View.OnClickListener {
	final PhoneOptimizeActivity activity;

	MenuItemClickListener(PhoneOptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuItemClicked((Integer) v.getTag());
	}
}

package project.rising.ui.activity.spam;

import android.view.View;

/**
 * Opens the page of the intercept front's row that was clicked (the row's tag is its index).
 */
class MenuClickListener implements View.OnClickListener {
	final InterceptActivity activity;

	MenuClickListener(InterceptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPage((Integer) v.getTag());
	}
}

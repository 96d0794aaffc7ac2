/*
 * Back-action listener that closes the given activity by calling its exit method whenever onAction
 * fires.
 */
package project.rising.ui.activity;

import project.rising.ui.view.OnBackListener;

class BaseActivityListener implements OnBackListener {

	final BaseActivity activity;

	BaseActivityListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.exit();
	}
}

package project.rising.ui.activity.defense;

import com.module.base.root.RootResultCallback;

/**
 * The root check of the permission defense screen (its result 0).
 */
class RootCheckCallback implements RootResultCallback {
	final DefensePermissionActivity activity;

	RootCheckCallback(DefensePermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean available) {
		activity.handleRootResult(0, available);
	}
}

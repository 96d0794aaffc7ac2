package project.rising.ui.activity.defense;

import android.view.View;

/**
 * A tap on a switch row of the permission defense screen (its tag is the row's position).
 */
class FunctionClickListener implements View.OnClickListener {
	final DefensePermissionActivity activity;

	FunctionClickListener(DefensePermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleItem((Integer) v.getTag());
	}
}

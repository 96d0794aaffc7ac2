package project.rising.ui.activity.optimize;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picker that adds apps to the white list.
 */
class AddClickListener implements View.OnClickListener {
	final TaskWhiteActivity activity;

	AddClickListener(TaskWhiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context, TaskWhiteAddActivity.class));
	}
}

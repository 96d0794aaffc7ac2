package project.rising.ui.activity.netmgr;

import android.view.View;

/**
 * Opens the menu entry whose row was clicked (the row's tag is its position).
 */
class MenuItemClickListener implements View.OnClickListener {
	final FlowAssistantActivity activity;

	MenuItemClickListener(FlowAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMenuItem((Integer) v.getTag());
	}
}

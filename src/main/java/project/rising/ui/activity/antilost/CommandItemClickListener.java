package project.rising.ui.activity.antilost;

import android.view.View;

/** A command switch flips and its state is stored (the row's tag is its index). */
class CommandItemClickListener implements View.OnClickListener {
	final AntiLostActivity owner;

	CommandItemClickListener(AntiLostActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		SettingItemView item = (SettingItemView) v;
		item.toggle();
		owner.setCommandState(item.isChecked(), ((Integer) v.getTag()).intValue());
	}
}

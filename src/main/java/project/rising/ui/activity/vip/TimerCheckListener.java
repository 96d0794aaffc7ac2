package project.rising.ui.activity.vip;

import android.view.View;
import android.widget.CheckBox;

/**
 * A row's timer box: whether the timer hides and shows this app; its record is stored again
 * (addPackage removes the package's rows, addInfo inserts the record).
 */
class TimerCheckListener implements View.OnClickListener {
	final PrivacyApplicationActivity$AppGoneAdapter adapter;

	TimerCheckListener(PrivacyApplicationActivity$AppGoneAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		AppGoneItem item = adapter.items.get((Integer) v.getTag());
		item.timer = ((CheckBox) v).isChecked() ? 1 : 0;
		item.record.timerState = item.timer;
		adapter.activity.vipManager.addPackage(item.packageName);
		adapter.activity.vipManager.addInfo(item.record);
	}
}

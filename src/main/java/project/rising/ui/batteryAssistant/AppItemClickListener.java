package project.rising.ui.batteryAssistant;

import android.view.View;

import com.module.base.phoneinfo.AppItem;

/**
 * A tap on a row of the clean white list checks or unchecks its app.
 */
class AppItemClickListener implements View.OnClickListener
{
	final BatteryCleanActivity$AppAdapter adapter;

	AppItemClickListener(BatteryCleanActivity$AppAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		AppItem item = (AppItem) v.getTag();
		item.setChecked(!item.isChecked());
		adapter.notifyDataSetChanged();
	}
}

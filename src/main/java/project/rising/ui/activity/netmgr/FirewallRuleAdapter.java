package project.rising.ui.activity.netmgr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.netmonitor.model.ProcessNetSummary;

import java.util.List;

/**
 * A row per app: its name and a tick for each network (mobile, Wi-Fi) it may use. A change of a
 * tick is stored at once and marks the rules to put in force on leaving.
 */
class FirewallRuleAdapter extends BaseAdapter {
	final FlowFireWallActivity activity;
	final List<ProcessNetSummary> apps;

	FirewallRuleAdapter(FlowFireWallActivity activity, List<ProcessNetSummary> apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProcessNetSummary app = apps.get(position);
		LinearLayout row = new LinearLayout(activity);
		TextView name = new TextView(activity);
		name.setText(app.name);
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		CheckBox mobile = new CheckBox(activity);
		mobile.setChecked(app.selected3g);
		mobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				app.selected3g = checked;
				changed();
			}
		});
		row.addView(mobile);
		CheckBox wifi = new CheckBox(activity);
		wifi.setChecked(app.selectedWifi);
		wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				app.selectedWifi = checked;
				changed();
			}
		});
		row.addView(wifi);
		return row;
	}

	private void changed() {
		activity.rulesChanged = true;
		activity.exitConfirm = true;
		activity.startSaveTask();
	}
}

package project.rising.ui.activity.netmgr;

import android.view.View;
import android.widget.Toast;

import project.rising.R;

/**
 * Saves the usage and plan typed in megabytes as bytes, as the screen reads them back.
 */
class SaveClickListener implements View.OnClickListener {
	final FlowRegActivity activity;

	SaveClickListener(FlowRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			float usage = Float.parseFloat(activity.usageView.getText().toString());
			float total = Float.parseFloat(activity.totalView.getText().toString());
			activity.optionsEntry.setGprsUsage((int) (usage * 1000000));
			activity.optionsEntry.setGprsTotal((int) (total * 1000000));
		} catch (NumberFormatException e) {
			activity.showWarningDialog(activity, activity.getString(R.string.flow_warn_flow_unit));
			return;
		}
		activity.changed = false;
		activity.saveButton.setEnabled(false);
		Toast.makeText(activity, R.string.flow_warn_save_success, Toast.LENGTH_SHORT).show();
	}
}

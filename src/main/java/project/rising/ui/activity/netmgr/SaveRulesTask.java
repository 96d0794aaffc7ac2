package project.rising.ui.activity.netmgr;

import android.os.AsyncTask;

import com.module.function.netmonitor.NetAppListProvider;

/**
 * Stores the apps allowed on each network after a tick changed.
 */
class SaveRulesTask extends AsyncTask<Integer, Void, Void> {
	final FlowFireWallActivity activity;

	SaveRulesTask(FlowFireWallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		NetAppListProvider.saveAllowedUids(activity);
		return null;
	}
}

package project.rising.ui.activity.netmgr;

import android.os.AsyncTask;

import com.module.function.netmonitor.NetAppListProvider;
import com.module.function.netmonitor.model.ProcessNetSummary;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.view.LoadingDialog;

/**
 * Loads the apps allowed the Internet, with the networks each may use, into the rule list.
 */
class RefreshTask extends AsyncTask<Integer, Void, List<ProcessNetSummary>> {
	final FlowFireWallActivity activity;

	RefreshTask(FlowFireWallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity,
				activity.getString(R.string.search_filter_listener_loading_ing_text));
		activity.loadingDialog.show();
	}

	@Override
	protected List<ProcessNetSummary> doInBackground(Integer... params) {
		List<ProcessNetSummary> apps = new ArrayList<ProcessNetSummary>();
		for (ProcessNetSummary app : NetAppListProvider.loadAppInfos(activity, true)) {
			if (!activity.getPackageName().equals(app.appName)) {
				apps.add(app);
			}
		}
		return apps;
	}

	@Override
	protected void onPostExecute(List<ProcessNetSummary> apps) {
		activity.listView.setAdapter(new FirewallRuleAdapter(activity, apps));
		activity.loadingDialog.dismiss();
	}
}

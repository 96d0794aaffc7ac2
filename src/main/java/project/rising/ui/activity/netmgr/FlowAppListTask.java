package project.rising.ui.activity.netmgr;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.module.function.netmonitor.NetAppListProvider;
import com.module.function.netmonitor.model.ProcessNetSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import project.rising.R;
import project.rising.ui.view.LoadingDialog;

/**
 * Loads this month's mobile traffic of each app from the "processNetSummary" table and lists the
 * apps that used some, most first.
 */
class FlowAppListTask extends AsyncTask<Integer, Void, List<ProcessNetSummary>> {

	final FlowAppListActivity activity;

	FlowAppListTask(FlowAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new LoadingDialog(activity, activity.getString(R.string.flow_rank));
		activity.loadingDialog.show();
	}

	@Override
	protected List<ProcessNetSummary> doInBackground(Integer... params) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		List<ProcessNetSummary> list = new ArrayList<ProcessNetSummary>();
		for (ProcessNetSummary summary : NetAppListProvider.loadAppInfos(activity.context, true)) {
			long total = activity.netSummary.getMonthTotal(summary.uid, year, month);
			if (total > 0 && !activity.getPackageName().equals(summary.appName)) {
				summary.formatMonthValue(total);
				list.add(summary);
			}
		}
		Collections.sort(list, new Comparator<ProcessNetSummary>() {
			@Override
			public int compare(ProcessNetSummary a, ProcessNetSummary b) {
				return Long.compare(b.monthValue, a.monthValue);
			}
		});
		return list;
	}

	@Override
	protected void onPostExecute(List<ProcessNetSummary> list) {
		List<String> rows = new ArrayList<String>();
		for (ProcessNetSummary summary : list) {
			rows.add(summary.name + "  " + summary.monthValueStr);
		}
		activity.listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, rows));
		activity.loadingDialog.dismiss();
	}
}

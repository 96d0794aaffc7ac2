package project.rising.ui.activity.netmgr;

import android.os.AsyncTask;
import android.os.Bundle;

/**
 * Builds the days of the current billing cycle off the UI thread, then shows them in the chart.
 */
class FlowDataTask extends AsyncTask<Integer, Integer, Bundle> {

	final FlowShowInfoActivity activity;

	FlowDataTask(FlowShowInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bundle doInBackground(Integer... params) {
		// A billing day never set (0) is the 1st.
		int day = activity.options.getBalanceDate();
		return activity.buildFlowData(day == 0 ? 1 : day);
	}

	@Override
	protected void onPostExecute(Bundle result) {
		activity.showFlowData(result);
	}
}

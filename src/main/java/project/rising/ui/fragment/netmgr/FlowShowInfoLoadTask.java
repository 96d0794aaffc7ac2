/*
 * Builds the chart data off the UI thread from the stored balance date, then shows it and scrolls
 * the chart to its end 200 ms later.
 */
package project.rising.ui.fragment.netmgr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

class FlowShowInfoLoadTask extends AsyncTask<Integer, Integer, Bundle> {

	final FlowShowInfoFragment owner;

	FlowShowInfoLoadTask(FlowShowInfoFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	protected Bundle doInBackground(Integer... params) {

		int day = owner.options.getBalanceDate();

		// A balance date of 0 becomes 1, so the period is this month from its first day.
		day = ((day == 0) ? 1 : day);

		return owner.buildBundle(day);
	}

	@Override
	protected void onPostExecute(Bundle result) {

		super.onPostExecute(result);

		owner.showData(result);

		Handler handler = new Handler();
		handler.postDelayed(new FlowShowInfoDelayedTask(this), 200);
	}

}

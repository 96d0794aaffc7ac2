/*
 * Loads firewall data off the UI thread behind a loading dialog. onPreExecute creates and shows
 * the dialog, doInBackground calls loadFireWallData, and onPostExecute dismisses it.
 */
package project.rising.ui.fragment.netmgr;

import android.os.AsyncTask;

import project.rising.R;
import project.rising.ui.view.LoadingDialog;

class FlowFireWallLoadTask extends AsyncTask<Integer, Integer, Integer> {

	final FlowFireWallFragment owner;

	FlowFireWallLoadTask(FlowFireWallFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	protected Integer doInBackground(Integer... params) {

		owner.loadFireWallData();

		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {

		super.onPostExecute(result);

		// Dismissal is skipped once the fragment is exiting; onPreExecute always sets the dialog
		// first, so it is not null here.
		if (owner.loadingDialog.isShowing() && !owner.exiting) {
			owner.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

		owner.loadingDialog = new LoadingDialog(owner.context,
				owner.getString(R.string.search_filter_listener_loading_ing_text));
		owner.loadingDialog.show();
	}
}

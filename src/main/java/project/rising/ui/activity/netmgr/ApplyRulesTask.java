package project.rising.ui.activity.netmgr;

import android.os.AsyncTask;

/**
 * Puts the changed rules in force (with its toast, on the UI thread) and leaves the screen.
 */
class ApplyRulesTask extends AsyncTask<Integer, Void, Void> {
	final FlowFireWallActivity activity;

	ApplyRulesTask(FlowFireWallActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.applyOrSaveRules();
		activity.finish();
	}
}

package project.rising.ui.activity.defense;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

/**
 * Counts the apps of each permission in the background; the rows wait until then.
 */
class LoadCountTask extends AsyncTask<Context, Void, Map<String, Integer>> {
	final PermissionManageActivity activity;

	LoadCountTask(PermissionManageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.updateCounts(null);
	}

	@Override
	protected Map<String, Integer> doInBackground(Context... params) {
		return activity.defenseEngine.getPermissionCounts();
	}

	@Override
	protected void onPostExecute(Map<String, Integer> counts) {
		activity.updateCounts(counts);
	}
}

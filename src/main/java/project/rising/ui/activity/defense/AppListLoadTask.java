package project.rising.ui.activity.defense;

import android.content.Context;
import android.os.AsyncTask;

import com.module.function.defense.model.ConfigureData;

import java.util.List;

/**
 * Loads the installed apps that ask for a guarded permission, then shows them.
 */
class AppListLoadTask extends AsyncTask<Context, Void, List<ConfigureData>> {
	final AppListPermissionActivity activity;

	AppListLoadTask(AppListPermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ConfigureData> doInBackground(Context... params) {
		return activity.defenseEngine.getConfigureDataList();
	}

	@Override
	protected void onPostExecute(List<ConfigureData> apps) {
		activity.items.clear();
		activity.items.addAll(apps);
		activity.adapter.notifyDataSetChanged();
	}
}

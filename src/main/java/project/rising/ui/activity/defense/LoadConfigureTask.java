package project.rising.ui.activity.defense;

import android.os.AsyncTask;

import com.module.function.defense.DefenseEngine;
import com.module.function.defense.model.ConfigureData;

import java.util.List;

/**
 * Loads the apps that ask for one permission (by its ordinal), then shows them.
 */
class LoadConfigureTask extends AsyncTask<Integer, Void, List<ConfigureData>> {
	final PermissionAppSettingActivity activity;

	LoadConfigureTask(PermissionAppSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ConfigureData> doInBackground(Integer... params) {
		return activity.defenseEngine.getConfigureDataList(DefenseEngine.EPermissionType.fromOrdinal(params[0]));
	}

	@Override
	protected void onPostExecute(List<ConfigureData> apps) {
		activity.items.clear();
		activity.items.addAll(apps);
		activity.adapter.notifyDataSetChanged();
	}
}

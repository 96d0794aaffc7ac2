/*
 * Lists apps as ConfigureData items and opens a per-app permission screen when one is tapped.
 * onCreate fetches the defense module and runs it against the app database, logging any failure.
 * Each onResume starts a fresh AppListLoadTask, so the list reloads whenever the screen returns to
 * the foreground. loadList wraps the shared items list in an AppListAdapter.
 */
package project.rising.ui.activity.defense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.defense.model.ConfigureData;
import com.module.function.defense.DefenseEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;

public class AppListPermissionActivity extends BaseListTitleBtnActivity {
	private AppListLoadTask loadTask;
	DefenseEngine defenseEngine;

	private void openPermissionDetail(ConfigureData data) {
		// AppPermissionActivity reads the parcel back with getParcelableExtra("data"), so both
		// sides must use the same key.
		Intent intent = new Intent(this, AppPermissionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", data);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = items.get(position);
		// Only ConfigureData items open the detail screen; other items and null are
		// ignored.
		if (item != null && item instanceof ConfigureData) {
			openPermissionDetail((ConfigureData) item);
		}
	}

	@Override
	protected void setupHeader() {
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.third_software_str);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initViews() {
		// The base class's title button has no role on this screen.
		button.setVisibility(View.GONE);
	}

	@Override
	protected void loadList() {
		adapter = new AppListAdapter(this, context2, items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.manager_app_sort_txt);
		defenseEngine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		try { defenseEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AppListPermissionActivity", ex); }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is built each time because an AsyncTask instance can be executed only once.
		loadTask = new AppListLoadTask(this);
		loadTask.execute(new Context[] { this });
	}
}

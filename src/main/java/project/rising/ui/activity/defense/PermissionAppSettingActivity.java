/*
 * Lists apps together with their reject setting for a single permission type and lets the user
 * change that setting per app. The type arrives as the ordinal in the "type" extra. onCreate runs
 * the defense engine, fetches the AppActiveDefense storage, starts LoadConfigureTask to fill
 * items, and converts the same ordinal into permissionType. Clicking a row toggles its expanded
 * flag. applyRejectType writes the choice to storage and mirrors it in the item's rejectTypes map.
 */
package project.rising.ui.activity.defense;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.module.sqlite.storage.DaoGroup;
import com.module.function.defense.model.ConfigureData;
import com.module.function.defense.DefenseEngine;
import com.module.function.defense.storage.AppActiveDefenseEntry;

import project.rising.AntiVirusApplication;
import project.rising.log.Logger;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.base.BaseExpandListActivity;

/**
 * ClassName: PermissionAppSettingActivity
 * <p/>
 * Function: 权限管理程序配置
 */
public class PermissionAppSettingActivity extends BaseExpandListActivity {
	private DaoGroup storage;
	private AppActiveDefenseEntry defenseStorage;
	DefenseEngine.EPermissionType permissionType;
	DefenseEngine defenseEngine;

	private void loadConfigures(int permission) {
		// Loading is handed to LoadConfigureTask with the permission ordinal, so items are filled
		// outside onCreate.
		new LoadConfigureTask(this).execute(permission);
	}

	void applyRejectType(int position, DefenseEngine.ERejectType type) {
		Object itemObject = items.get(position);
		if (itemObject instanceof ConfigureData) {
			ConfigureData data = (ConfigureData) itemObject;
			// 先更新已有记录, 更新失败时插入新记录
			if (defenseStorage.updateTypeAndState(data.appId,
					permissionType.ordinal(), type.ordinal())) {
				// The in-memory map changes only after a storage write succeeds, so the list never
				// shows a setting that was not stored.
				data.rejectTypes.put(permissionType, type);
			} else {
				// A positive value from insertEntry is treated as a successful insert. Otherwise
				// the item is left unchanged.
				if (defenseStorage
						.insertEntry(data.packageName,
								permissionType.ordinal(),
								type.ordinal()) > 0) {
					data.rejectTypes.put(permissionType, type);
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		adapter = new ConfigureAdapter(this, context2, items);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConfigureData data = (ConfigureData) items
				.get(position);
		// expanded toggles between 0 and 1, and any positive value counts as expanded.
		data.expanded = (data.expanded > 0 ? 0 : 1);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {
		deleteAllButton.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMiddleTitle(getIntent().getStringExtra("title"));
		defenseEngine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		try { defenseEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PermissionAppSettingActivity", ex); }
		storage = AntiVirusApplication.getDatabase();
		defenseStorage = (AppActiveDefenseEntry) storage
				.getListener("AppActiveDefense");

		// A missing extra yields -1, and that value goes to both the loader and fromOrdinal.
		int permission = getIntent().getIntExtra("type", -1);
		loadConfigures(permission);
		// The ordinal is converted once here, and applyRejectType uses the result as both the
		// storage type and the rejectTypes key.
		permissionType = DefenseEngine.EPermissionType.fromOrdinal(permission);
	}
}

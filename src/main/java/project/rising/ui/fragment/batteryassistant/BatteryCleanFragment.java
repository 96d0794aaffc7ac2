/*
 * Lists the launcher apps, each with a checkbox that shows whether the battery engine keeps the
 * app protected, and toggles that protection on tap. getItems builds BatteryAppInfo records from
 * the package manager and the engine's protected-app map. The base loader hands the records back
 * through onLoadFinished to onDataLoaded. bindListItem fills each row, and onListItemClick flips
 * an app's flag, writes the change to the engine and refreshes the adapter.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.battery.BatteryEngine;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.list.model.BatteryAppInfo;

public class BatteryCleanFragment extends BaseListLoaderFragment implements ExpandGroupItemListener {
	private BatteryEngine batteryEngine = null;

	@Override
	protected void initData() {
		bottomBar.setTitle(R.string.n272_btn_text_battery_clean);
		titleText.setText(R.string.n272_item_title_battery_monitor);
	}

	@Override
	protected <T extends StorageRecord> void bindListItem(int position, T item, ListItem listItemView) {
		ImageItemViewHolder holder = (ImageItemViewHolder) listItemView;
		BatteryAppInfo appInfo = (BatteryAppInfo) item;
		holder.secondText.setText(appInfo.label);

		holder.thirdText.setSingleLine(true);
		holder.thirdText.setVisibility(View.VISIBLE);
		holder.thirdText.setText(String.format(activity.getString(R.string.n272_app_version), new Object[]{appInfo.versionName}));
		holder.thirdImage.setVisibility(View.GONE);
		holder.firstCheckBox.setVisibility(View.GONE);
		holder.thirdCheckBox.setChecked(appInfo.clicked);

		loadImageByName(holder.firstImage, position, appInfo.packageName);
	}

	@Override
	public void onDataLoaded(Loader loader, List data) {
		super.onDataLoaded(loader, data);
	}

	@Override
	public void onChildClick(View itemView, int groupIdx, int childIdx) {

	}

	@Override
	protected void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Flips the record first, then adds or removes the package in the engine, so the engine
		// matches the checkbox. notifyDataSetChanged then redraws the rows.
		final BatteryAppInfo app = (BatteryAppInfo) items.get(position);
		app.clicked = !app.clicked;
		if (app.clicked) {
			this.batteryEngine.addProtectedApp(app.packageName);
		} else {
			this.batteryEngine.removeProtectedApp(app.packageName);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public List<? extends StorageRecord> getItems() {
		// Apps missing from the protected map count as unprotected. A missing package gives an
		// empty version but keeps the app. Any other exception ends the loop early and returns the
		// apps gathered so far.
		List<BatteryAppInfo> packageList = new ArrayList<BatteryAppInfo>();
		try {
			PackageManager pkManager = activity.getPackageManager();
			ApplicationInfo[] appinfos = PhoneInfo.getLauncherApps(activity);
			Map<String, Boolean> protectedApps = this.batteryEngine.getProtectedApps();

			for (ApplicationInfo appinfo : appinfos) {
				PackageInfo pinfo = null;
				Boolean clicked = protectedApps.get(appinfo.packageName);
				BatteryAppInfo app = new BatteryAppInfo();
				app.clicked = (clicked == null ? false : clicked);
				app.icon = appinfo.loadIcon(pkManager);
				app.label = appinfo.loadLabel(pkManager).toString();
				app.packageName = appinfo.packageName;
				try {
					pinfo = pkManager.getPackageInfo(appinfo.packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					pinfo = null;
				}
				if (pinfo != null) {
					app.versionName = pinfo.versionName;
				} else {
					app.versionName = "";
				}

				packageList.add(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageList;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The engine is set before the base setup starts the list loader, which reads it.
		AntiVirusApplication.getOrCreateInstance();
		batteryEngine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY.asModule());
		batteryEngine.execute(new Object[]{AntiVirusApplication.getDatabase()});
		super.onActivityCreated(savedInstanceState);
		setupAdapter(ImageItemViewHolder.class, this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Unchecked cast of the loader result, forwarded to onDataLoaded.
		onDataLoaded(loader, (List<? extends StorageRecord>)data);
	}
}

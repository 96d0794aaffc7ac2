/*
 * Lets the user pick which installed apps are protected, stored as package names in the battery
 * engine's protected-app table. onCreate sets up the list and executes the shared BatteryEngine on
 * the app database. Each resume hides the list, shows the loading layout and starts a ScanAppsTask
 * thread. loadApps fills the adapter's list with installed apps and pre-checks those already
 * protected. Each pause writes the checked set back, but only after a scan has finished, which the
 * volatile appsLoaded flag signals across threads.
 */
package project.rising.ui.batteryAssistant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.phoneinfo.AppItem;
import com.module.base.phoneinfo.PhoneAppsManager;
import com.module.function.battery.BatteryEngine;
import com.module.function.battery.storage.info.BatteryProtectedAppInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

public class BatteryCleanActivity extends BaseActivity {

	/** 列表  */
	private ScrollBackListView listView;

	/** Appadapter */
	BatteryCleanActivity$AppAdapter adapter;

	protected LayoutInflater inflater;

	/** 显示或隐藏 进度框 */
	LinearLayout loadingLayout;

	/** 显示或隐藏 列表及按钮 */
	LinearLayout mainLayout;

	private LinearLayout cleanLayout;

	private Button cleanButton;

	LoadingDialog progressDialog;

	/* 程序数量 */
	private TextView titleCountText;

	/** 总大小 */
	private TextView sumText;

	/** 标题图标 */
	ImageView titleImage;

	Context context;


	/**
	 * setAllChecked sends message 0 to this handler after changing the check states.
	 */
	Handler handler = new RefreshHandler(this);

	private BatteryEngine storage;

	/** Set once the background scan has filled the list. */
	private volatile boolean appsLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.software_memclean, R.string.clear_prompt_txt);
		// initViews must run first so the adapter and loading views exist before onResume starts a
		// scan.
		initViews();
		storage = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY.asModule());
		storage.execute(AntiVirusApplication.getDatabase());
	}


	@Override
	protected void onResume() {
		// The scan starts before super.onResume.
		refreshList();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the checked apps every time the screen leaves the foreground.
		cleanSelected();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		context = this;

		inflater = (LayoutInflater ) getSystemService ( Context.LAYOUT_INFLATER_SERVICE ) ;

		listView = (ScrollBackListView) findViewById(R.id.listView);
		// Starts with an empty list; loadApps later refills this same list object.
		adapter = new BatteryCleanActivity$AppAdapter(this, context, new ArrayList());
		listView.setAdapter(adapter);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		cleanLayout = (LinearLayout) findViewById(R.id.cleanLayout);
		cleanButton = (Button) findViewById(R.id.cleanFinishedButton);

		// The clean button and its layout are hidden, so this screen only toggles checks.
		cleanButton.setVisibility(View.GONE);
		cleanLayout.setVisibility(View.GONE);

		titleCountText = (TextView) findViewById(R.id.titlePkgCountText);
		sumText = (TextView) findViewById(R.id.sumText);

		sumText.setText("0");
		((TextView) findViewById(R.id.titlePkgCountText)).setText(R.string.clear_application_title);

		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleImage.setVisibility(View.GONE);

		// Attaches a TitleButtonClickListener to the title bar's check button.
		showCheckButton(new TitleButtonClickListener(this));
	}

	/** 刷新列表 */
	private void refreshList() {
		startScan();
		// Runs right after the scan thread starts, before the list has been filled.
		adapter.notifyDataSetChanged();
	}

	private void startScan() {
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		// Reset before each scan, so a pause that comes before the scan finishes cannot overwrite
		// the stored list with a partial one.
		appsLoaded = false;
		new Thread(new ScanAppsTask(this)).start();
	}

	/**
	 * Sets every entry in the adapter's list to the given state, then asks the handler to refresh
	 * the list.
	 */
	void setAllChecked(boolean isChecked) {
		for (int i = 0; i < adapter.apps.size(); i++) {
			adapter.apps.get(i).setChecked(isChecked);
		}
		handler.sendEmptyMessage(0);
	}


	/**
	 * 加载应用
	 */
	final void loadApps() {
		// Empties the shared adapter list before refilling it.
		adapter.apps.clear();
		PhoneAppsManager phoneAppsManager = new PhoneAppsManager();
		List<String> runningPackages = new ArrayList<String>();
		// The app's own package name is the only entry in the list passed to getInstalledAppItems.
		runningPackages.add(getPackageName());
		ArrayList<AppItem> apps = phoneAppsManager
				.getInstalledAppItems(context, false, runningPackages);

		// When this returns null, no app is pre-checked.
		List<BatteryProtectedAppInfo> whitelistEntries = storage.protectedAppTable.getAllPackages();
		if (whitelistEntries != null) {
			for (AppItem appItem : apps) {
				for (BatteryProtectedAppInfo whitelistEntry : whitelistEntries) {
					// Matches by package name and stops at the first match, so each app is
					// compared with at most every whitelist entry.
					if (appItem.getPackageName().equals(whitelistEntry.packageName)) {
						appItem.setChecked(true);
						break;
					}
				}
			}
		}

		adapter.apps.addAll(apps);
		// Set only after addAll, so cleanSelected never runs against a half-filled list.
		appsLoaded = true;
	}

	/**
	 * 保存勾选的应用
	 */
	private void cleanSelected() {
		if (!appsLoaded) {
			return;
		}
		// The stored list is replaced rather than merged: existing rows are deleted with no
		// selection, then each checked package is added back, so unchecked apps drop out.
		storage.protectedAppTable.deleteWhere(null, null);
		for (AppItem item : adapter.apps) {
			if (item.isChecked()) {
				storage.addProtectedApp(item.getPackageName());
			}
		}
	}

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 48 dp at density 1.5 is 72.5, which truncates to 72.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}

/*
 * Shows the list of boot items, with a loading layout visible while they load. onCreate sets the
 * layout, wires the views to an adapter with an empty list, starts a root check, loads the white
 * certificate feature file, builds the quick navigation menu and starts the scan. The scan runs
 * AppLoadRunnable on a new thread. The package-visible fields (context, appAdapter, the layouts,
 * loadingDialog, bootSpeedManager) are reachable from BootSpeedHandler, AppLoadRunnable and
 * BootSpeedCleanListener, each of which is built with this activity.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.root.RootUtils;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.bootspeed.bean.SdcardApk;
import com.module.function.featurelib.FeatureEngine;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusDefined;
import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.activity.appmgr.SoftwareManageActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.activity.garbagecleaner.GarbageScanActivity;
import project.rising.ui.view.LoadingDialog;
import project.rising.ui.view.QuickMenuItem;

public class PhoneBootSpeedActivity extends BaseActivity {

	protected LayoutInflater layoutInflater;
	Context context;
	private ScrollBackListView listView;
	PhoneBootSpeedAppAdapter appAdapter;
	LinearLayout loadingLayout;
	LinearLayout mainLayout;
	LinearLayout cleanLayout;
	LoadingDialog loadingDialog;
	Button cleanFinishedButton;
	TextView sumText;
	ImageView titleImage;
	BootSpeedManager bootSpeedManager;
	Handler handler = new BootSpeedHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.software_boot, R.string.boot_speed_str);

		// initViews must run first because it sets context, which the root check, the white list
		// load and the menu intents all use.
		initViews();
		RootUtils.runCheckAsync(context, null);
		loadWhiteList();
		buildMenu();
		refresh();
	}

	private void initViews() {
		context = this;
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listView = (ScrollBackListView) findViewById(R.id.listView);
		bootSpeedManager = new BootSpeedManager(context);
		// The adapter starts with its own empty list, and rows come only from appAdapter.apps,
		// which the adapter reads for both count and content.
		appAdapter = new PhoneBootSpeedAppAdapter(this, context,
				new ArrayList<SdcardApk>());
		listView.setAdapter(appAdapter);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		cleanLayout = (LinearLayout) findViewById(R.id.cleanLayout);
		cleanFinishedButton = (Button) findViewById(R.id.cleanFinishedButton);
		// The finished button, the size summary and the title image start hidden, and sumText
		// starts at 0.
		cleanFinishedButton.setVisibility(View.GONE);
		sumText = (TextView) findViewById(R.id.sumText);
		sumText.setText("0");
		sumText.setVisibility(View.GONE);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleImage.setVisibility(View.GONE);
		cleanLayout.setOnClickListener(new BootSpeedCleanListener(this));
	}

	private void buildMenu() {
		List<QuickMenuItem> menuItems = new ArrayList<QuickMenuItem>();
		QuickMenuItem item = new QuickMenuItem();
		item.label = getString(R.string.memory_clean_str);
		item.intent = new Intent(context, PhoneMemoryCleanActivity.class);
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.rubbish_file_clean_str);
		item.intent = new Intent(context, GarbageScanActivity.class);
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.boot_speed_str);
		item.intent = new Intent(context, PhoneBootSpeedActivity.class);
		// header marks the entry for the current screen, the third of the four entries.
		item.header = true;
		menuItems.add(item);
		item = new QuickMenuItem();
		item.label = getString(R.string.software_manage_str);
		item.intent = new Intent(context, SoftwareManageActivity.class);
		menuItems.add(item);
		this.showNavigationMenu(menuItems);
	}

	private void loadWhiteList() {
		// The white certificate list (feature file RS11).
		FeatureEngine.initWhiteCert(AntiVirusDefined.getFeatureRs11Path(context));
	}

	private void refresh() {
		startScan();
		// notifyDataSetChanged runs as soon as the thread is started, not when loading ends, so it
		// redraws whatever the list holds at that moment.
		appAdapter.notifyDataSetChanged();
	}

	// Loads the boot items on a worker thread while the loading layout is shown
	private void startScan() {
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		// Every call starts a new thread; nothing here checks whether an earlier load is still
		// running.
		new Thread(new AppLoadRunnable(this)).start();
	}

	final void showLoading() {
		// Each call builds a new dialog and overwrites loadingDialog, so only the latest dialog
		// can be dismissed through this field.
		loadingDialog = new LoadingDialog(context, getString(R.string.loading));
		loadingDialog.show();
	}

	/**
	 * Scales dp by the screen density and adds 0.5 before the int cast, which rounds a positive
	 * value to the nearest pixel: 10 dp at density 1.75 gives 17.5 + 0.5 = 18.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}

/*
 * Shows installed apps ranked by battery use in a list screen built on BaseListTitleBtnActivity.
 * onCreate sets the title and shows a cancelable loading dialog. The initData override calls
 * initSoftwareUsage, which opens the database, creates a BatteryEngine on it and starts a
 * SoftwareUsageLoader thread. A RankingHandler bound to this activity is held in handler, and the
 * rows are drawn by SoftwareRankingAdapter over the base class's dataList.
 */
package project.rising.ui.batteryAssistant;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.util.AppUtils;
import com.module.function.battery.BatteryEngine;
import com.module.function.battery.BatteryUsageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.storage.DataBaseManage;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.view.LoadingDialog;

public class SoftwareRankingActivity extends BaseListTitleBtnActivity {
	Thread usageThread;
	private BatteryEngine batteryEngine;
	List<SoftwareUsageItem> rankingItems;
	LoadingDialog loadingDialog;
	Handler handler = new RankingHandler(this);
	protected SQLiteDatabase database;

	/**
	 * Keeps the dialog in loadingDialog so other code can reach it later.
	 */
	private void showLoading() {
		loadingDialog = new LoadingDialog(SoftwareRankingActivity.this,
				getResources().getString(R.string.waitting));
		// A cancelable dialog can be dismissed with the back key, so the screen is not locked
		// while loading runs.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/*
	 * 初始化软件耗电排行
	 */
	private void initSoftwareUsage() {
		Logger.logDebug("SoftwareRankingActivity", " InitSoftwareUsage begin");
		DataBaseManage manage = new DataBaseManage(
				SoftwareRankingActivity.this);
		database = manage.getDatabase();
		// The engine shares the database handle opened just above.
		batteryEngine = new BatteryEngine(SoftwareRankingActivity.this, database);
		rankingItems = new ArrayList<SoftwareUsageItem>();
		List<BatteryUsageInfo> rankList = new ArrayList<BatteryUsageInfo>();
		for (Iterator<BatteryUsageInfo> iterator = rankList.iterator(); iterator
				.hasNext();) {
			BatteryUsageInfo bar = (BatteryUsageInfo) iterator.next();
			SoftwareUsageItem bean = new SoftwareUsageItem();
			bean.packageName = bar.packageName;
			bean.title = bar.title;
			bean.value = bar.value;
			// The percentage text is built from value, for example a value of 12 gives "耗电12%".
			bean.showText = "耗电" + bean.value + "%";
			bean.icon = bar.icon;
			rankingItems.add(bean);

			Logger.logDebug("SoftwareRankingActivity", "InitSoftwareUsage titleStr : " + bean.title);
			Logger.logDebug("SoftwareRankingActivity", "InitSoftwareUsage showStr : " + bean.showText);
			Logger.logDebug("SoftwareRankingActivity", "InitSoftwareUsage valueInt : " + bean.value);
		}
		// If there is an earlier loader thread, it is interrupted before a new one starts, so
		// usageThread refers only to the newest loader.
		if (usageThread != null) {
			usageThread.interrupt();
		}
		usageThread = new Thread(new SoftwareUsageLoader(this, this));
		usageThread.start();
		Logger.logDebug("SoftwareRankingActivity", "InitSoftwareUsage titleStr  000");
	}

	@Override
	protected void initAdapter() {
		adapter = new SoftwareRankingAdapter(SoftwareRankingActivity.this, dataList, listView);
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void initTitleButton() {
		// The title button is hidden, so onTitleButtonClick has nothing to handle.
		titleButton.setVisibility(View.GONE);
	}

	@Override
	protected void initLabel() {
		labelText.setText(R.string.label_software_battery_power);
	}

	@Override
	protected void initData() {
		initSoftwareUsage();
	}

	@Override
	protected void onTitleButtonClick() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_power_consumption);
		showLoading();
		Logger.logDebug("SoftwareRankingActivity", "SoftwareRankingActivity onCreate");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AppUtils.onPause here is paired with AppUtils.onResume in onResume.
		AppUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onResume(this);

	}

}

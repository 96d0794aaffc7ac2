/*
 * Shows a battery-use ranking for either hardware (type 1) or software (type 2), chosen by the
 * "type" extra that BatteryAssistantActivity.openRanking puts in the intent. onCreate sets the
 * matching titles and builds a BatteryInfo with that type's minimum percentage. It then calls
 * loadData, which shows a cancelable loading dialog and starts LoadRankingThread. loadList wraps
 * the inherited items in a RankingAdapter. Most base-class hooks are overridden with empty bodies,
 * so clicks and header buttons do nothing here.
 */
package project.rising.ui.batteryAssistant;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.module.function.batterymodule.BatteryInfo;
import com.module.function.batterymodule.AppBatteryUsage;

import java.util.List;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.view.LoadingDialog;

public class HardwareRankingActivity extends BaseListTitleBtnActivity {

	/**
	 * logSippers iterates this list, so it must be set before that method runs.
	 */
	List<AppBatteryUsage> sippers;
	
	LoadingDialog loadingDialog;
	BatteryInfo batteryInfo;
	
	Handler handler = new RankingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras; openRanking always supplies 1 or 2.
		int type = getIntent().getExtras().getInt("type");

		if (type == 1) {
			super.setMiddleTitleRes(R.string.title_hardware_battery_power);
			titleText.setText(R.string.label_hardware_battery_power);
			batteryInfo = new BatteryInfo(this, type);
			// The hardware ranking uses a far smaller minimum percentage (0.000001) than the
			// software ranking (0.5).
			batteryInfo.setMinPercentage(0.000001);
		} else if (type == 2) {
			super.setMiddleTitleRes(R.string.title_power_consumption);
			titleText.setText(R.string.label_software_battery_power);
			batteryInfo = new BatteryInfo(this, type);
			batteryInfo.setMinPercentage(0.5);
		}
		// Runs for any type, including ones where batteryInfo was left null.
		loadData();
	}

	@Override
	protected void loadList() {
		// Builds the adapter over the inherited items list and context2.
		adapter = new RankingAdapter(this, context2, items);
	}

	/**
	 * Rows do nothing when tapped.
	 */
	@Override
	protected void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	protected void hideHeader() {
		headerLayout.setVisibility(View.GONE);
	}

	protected void onLeftButtonClick() {
	}

	protected void onRightButtonClick() {
	}

	protected void onBottomButtonClick() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void setupHeader() {
	}

	@Override
	protected void bindListeners() {
	}

	/**
	 * Debug output only; the "pid" label prints getPower.
	 */
	void logSippers() {
		for (AppBatteryUsage sipper : sippers) {
			Logger.logDebug("HardwareRankingActivity", 
					" name: " + sipper.getLabel() + " value: " +  sipper.getTotalPower() + " pid :" + sipper.getPower());
		}
	}

	private void loadData() {
		showLoading();
		LoadRankingThread thread = new LoadRankingThread(this);
		thread.start();
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(this,
				getResources().getString(R.string.waitting));
		// Cancelable, so the user can dismiss the dialog before the loading thread finishes.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
}

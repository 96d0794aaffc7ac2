package project.rising.ui.batteryAssistant;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.util.AppUtils;
import com.module.function.batterymodule.BatteryInfo;
import com.module.function.batterymodule.BatterySipper;

import java.util.List;

import project.rising.R;
import project.rising.log.Logger2;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * Shows battery use ranked by hardware component (type 1) or by app (type 2).
 */
public class HardwareRankingActivity extends BaseListTitleBtnActivity {

	List<BatterySipper> sippers;
	
	LoadingDialog loadingDialog;
	BatteryInfo batteryInfo;
	
	Handler handler = new RankingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "type" extra is required; a missing extras bundle throws here.
		int type = getIntent().getExtras().getInt("type");

		if (type == 1) {
			super.setMiddleTitleRes(R.string.title_hardware_battery_power);
			labelText.setText(R.string.label_hardware_battery_power);
			batteryInfo = new BatteryInfo(this, type);
			// Hardware uses a near-zero cutoff so almost every component is listed; the app
			// ranking drops entries under 0.5 of the total.
			batteryInfo.setMinPercentOfTotal(0.000001);
		} else if (type == 2) {
			super.setMiddleTitleRes(R.string.title_power_consumption);
			labelText.setText(R.string.label_software_battery_power);
			batteryInfo = new BatteryInfo(this, type);
			batteryInfo.setMinPercentOfTotal(0.5);
		}
		// Any other type leaves batteryInfo null before loading starts.
		loadData();
	}

	@Override
	protected void setupAdapter() {
		adapter = new RankingAdapter(this, ctx, dataList);
	}

	@Override
	protected void handleItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected void hideHeader() {
		headerView.setVisibility(View.GONE);
	}

	@Override
	protected void onLeftButtonClick() {
	}

	@Override
	protected void onRightButtonClick() {
	}

	@Override
	protected void onBottomButtonClick() {
	}

	/**
	 * Debug output only; the "pid" label prints getValue.
	 */
	void logSippers() {
		for (BatterySipper sipper : sippers) {
			Logger2.logDebug("HardwareRankingActivity", 
					" name: " + sipper.getName() + " value: " +  sipper.getPercentOfTotal() + " pid :" + sipper.getValue());
		}
	}

	private void loadData() {
		// The dialog is shown before the thread starts so the handler always has one to dismiss.
		showLoading();
		LoadRankingThread thread = new LoadRankingThread(this);
		thread.start();
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog(this,
				getResources().getString(R.string.waitting));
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
		AppUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onResume(this);
	}
	
	
}

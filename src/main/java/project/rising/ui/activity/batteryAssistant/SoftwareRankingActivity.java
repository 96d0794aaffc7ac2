/*
 * Shows a battery-consumption ranking screen built on the shared list-with-title-and-button base:
 * onCreate sets the middle title and opens a cancelable wait dialog, the header's only button is
 * hidden, and RankingAdapter is created over the base class's items list.
 */
package project.rising.ui.activity.batteryAssistant;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.batteryAssistant.RankingAdapter;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 应用耗电量排名列表
 * 
 */
public class SoftwareRankingActivity extends BaseListTitleBtnActivity {
	LoadingDialog loadingDialog;
	/**
	 * Built with this activity as its argument; nothing in this class sends it messages.
	 */
	Handler handler = new RankingHandler(this);

	/**
	 * Each call makes a new dialog and replaces the field's reference; the older dialog is not
	 * dismissed here.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this, getResources().getString(
				R.string.waitting)); // 创建进度条对话框
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
	
	@Override
	protected void initData() {
		titleText.setText(R.string.label_software_battery_power);
	}

	@Override
	protected void initViews() {
		button.setVisibility(View.GONE);
		
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void setupHeader() {
		prepareData();
	}

	@Override
	protected void loadList() {
		// The adapter gets the same items list the base class holds, so later changes to that list
		// show up after the list is refreshed.
		adapter = new RankingAdapter(this, context2, items);
	
	}

	@Override
	protected void bindListeners() {
		
	}

	private void prepareData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_power_consumption);
		showLoadingDialog();
		
		Logger.logDebug("SoftwareRankingActivity", "SoftwareRankingActivity onCreate");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}

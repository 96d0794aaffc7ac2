/*
 * Builds the antivirus settings screen from four SettingGroupLayout groups: links to logs and
 * quarantine as group 0, a scan-type pair as group 1, a deal-type pair as group 2, and three
 * update modes as group 3. onResume loads the check states from the engine. onRespondSelect
 * toggles items and writes them back: group 1 is read from isAutoDealEnabled and written with
 * setLogEnabled, group 2 is read from isDeleteOnDetect and written with setDebugMode, and group 3
 * is read from getQuarantineDays and written with setMaxItems.
 */
package project.rising.ui.activity.virus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.virusscan.VirusEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;

/**
 * 扫描设置类别.
 */
public class VirusScanSettingActivity extends BaseSettingActivity {

	private static String TAG = "VirusScanSettingActivity";

	/** 按钮类别与更新方式类别. */
	private SettingGroupLayout typeGroup, dealGroup, logGroup, updateGroup;
	/** 扫描类他。 */
	private final int[] scanTypeResIds = { R.string.antivirus_fast_scan_str,
			R.string.antivirus_all_scan_str, };
	/** 处理类别。 */
	private final int[] dealTypeResIds = { R.string.antivirus_hand_deal_str,
			R.string.antivirus_auto_deal_str, };
	/** 扫描记录与隔离区设置。 */
	private final int[] logResIds = { R.string.antivirus_scan_log_str,
			R.string.antivirus_qurantent_str, };
	/** 更新类别。 */
	private final int[] updateResIds = { R.string.antivirus_all_auto_update_str,
			R.string.antivirus_wifi_update_str, R.string.antivirus_hand_update_str, };

	/** 病毒引擎。 */
	VirusEngine virusEngine;

	/** 加载设置状态。 */
	private void loadSettingStates() {
		// Item 0 of the type group is checked when the engine value is true, and item 1 takes the
		// opposite.
		boolean isFast = virusEngine.isAutoDealEnabled();
		((SettingItemLayout) typeGroup.getItem(0)).setChecked(isFast);
		((SettingItemLayout) typeGroup.getItem(1)).setChecked(!isFast);
		boolean isAuto = virusEngine.isDeleteOnDetect();
		((SettingItemLayout) dealGroup.getItem(0)).setChecked(!isAuto);
		((SettingItemLayout) dealGroup.getItem(1)).setChecked(isAuto);

		int updateType = virusEngine.getQuarantineDays();
		Logger.logDebug(TAG, "initData updateType========================================"
				+ updateType);
		// Only the values 0, 1 and 2 select one of the three items; any other value leaves the
		// checks as they were.
		switch (updateType) {
		case 0:
			((SettingItemLayout) updateGroup.getItem(0)).setChecked(true);
			((SettingItemLayout) updateGroup.getItem(1)).setChecked(false);
			((SettingItemLayout) updateGroup.getItem(2)).setChecked(false);
			break;
		case 1:
			((SettingItemLayout) updateGroup.getItem(0)).setChecked(false);
			((SettingItemLayout) updateGroup.getItem(1)).setChecked(true);
			((SettingItemLayout) updateGroup.getItem(2)).setChecked(false);
			break;
		case 2:
			((SettingItemLayout) updateGroup.getItem(0)).setChecked(false);
			((SettingItemLayout) updateGroup.getItem(1)).setChecked(false);
			((SettingItemLayout) updateGroup.getItem(2)).setChecked(true);
			break;
		}
	}

	@Override
	protected void initData() {
		// The fourth argument is the group index that onRespondSelect receives, so the order 0 to
		// 3 here must match its branches.
		logGroup = new SettingGroupLayout(this, this,
				getString(R.string.antivirus_log_prompt), 0, 0, logResIds, null);
		areaLayout.addView(logGroup);

		typeGroup = new SettingGroupLayout(this, this,
				getString(R.string.antivirus_type_str), 1, 3, scanTypeResIds,
				null);
		areaLayout.addView(typeGroup);

		dealGroup = new SettingGroupLayout(this, this,
				getString(R.string.antivirus_deal_type_str), 2, 3,
				dealTypeResIds, null);
		areaLayout.addView(dealGroup);

		updateGroup = new SettingGroupLayout(this, this,
				getString(R.string.antivirus_virus_update_type), 3, 3,
				updateResIds, null);
		areaLayout.addView(updateGroup);
	}

	@Override
	protected void initViews() {
		// The screen hides the base class button.
		button.setVisibility(View.GONE);
	}

	/**
	 * In the two-item groups the clicked item is flipped and the other is set to its opposite.
	 * Example: clicking a checked item 0 unchecks it and checks item 1, so exactly one stays
	 * checked.
	 */
	protected void onRespondSelect(int group, int item) {
		Logger.logDebug(TAG, "onRespondSelect =====group,item============" + group + ","
				+ item);
		if (group == 0) {
			// 打开扫描日志界面
			if (item == 0) {
				Intent intent = new Intent(this,
						VirusScanLogActivity.class);
				startActivity(intent);
			}
			// 打开隔离区界面
			else if (1 == item) {
				Intent intent = new Intent(this, QuarantineActivity.class);
				startActivity(intent);
			}
		}
		// 切换扫描类别
		else if (1 == group) {
			// 切换快速扫描,全盘扫描
			((SettingItemLayout) typeGroup.getItem(item))
					.setChecked(!((SettingItemLayout) typeGroup.getItem(item)).isChecked());
			((SettingItemLayout) typeGroup.getItem(1 - item))
					.setChecked(!((SettingItemLayout) typeGroup.getItem(item)).isChecked());
			// 更改快速扫描状态到引擎设置
			virusEngine.setLogEnabled(((SettingItemLayout) typeGroup.getItem(0)).isChecked());
		}
		// 切换处理方式
		else if (2 == group) {
			((SettingItemLayout) dealGroup.getItem(item))
					.setChecked(!((SettingItemLayout) dealGroup.getItem(item)).isChecked());
			((SettingItemLayout) dealGroup.getItem(1 - item))
					.setChecked(!((SettingItemLayout) dealGroup.getItem(item)).isChecked());
			// Saves whether item 1 of the deal group is checked.
			virusEngine.setDebugMode(((SettingItemLayout) dealGroup.getItem(1))
					.isChecked());
		}
		// 更新模式处理
		else if (3 == group) {
			// 切换项
			((SettingItemLayout) updateGroup.getItem(item))
					.setChecked(!((SettingItemLayout) updateGroup.getItem(item)).isChecked());
			// A checked item unchecks the other two, as in the scan and deal type pairs.
			for (int iter = 0; iter < 3; ++iter) {
				// The others are cleared only when the click left the item checked. Unchecking the
				// only checked item leaves all three unchecked.
				if (iter != item && ((SettingItemLayout) updateGroup.getItem(item)).isChecked()) {
					((SettingItemLayout) updateGroup.getItem(iter)).setChecked(false);
				}
			}
			// 保存第一个选中的更新方式
			for (int iter = 0; iter < 3; ++iter) {
				// The index of the first checked item is saved, and if none is checked nothing is
				// saved.
				if (((SettingItemLayout) updateGroup.getItem(iter))
						.isChecked()) {
					virusEngine.setMaxItems(iter);
					return;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.antivirus_setting_title);
		AntiVirusApplication.getInstance();
		virusEngine = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.getKey());
		// Start-up failures are logged, and later calls go to the same engine object.
		try { virusEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("VirusScanSettingActivity", ex); }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// States are reloaded on each resume, so they match the engine after returning from the
		// log or quarantine screens.
		loadSettingStates();
	}

}

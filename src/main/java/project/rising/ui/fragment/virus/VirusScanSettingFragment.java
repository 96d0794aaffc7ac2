/*
 * Builds the virus-scan settings screen as four groups of items and keeps their radio buttons in
 * step with the VirusEngine module. initSettings creates one item per label id and registers each
 * group under index 0 to 3 with its own listener; onSettingClick then dispatches by group and item
 * index. Group 0 items open FunctionListActivity lists, while groups 1 to 3 act as single-choice
 * radio sets whose selection is written back to the engine. refreshRadioStates reads the engine's
 * current values into the radios on activity creation and on every resume, and it also sets
 * virusEngine, which onSettingClick uses.
 */
package project.rising.ui.fragment.virus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.virusscan.VirusEngine;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

/**
 * 病毒扫描设置方法
 */
public class VirusScanSettingFragment extends BaseSettingFragment {
	/**
	 * Item lists are built by initSettings in the order of their label arrays, so index i shows
	 * label i; refreshRadioStates reads them by fixed index.
	 */
	private ArrayList<ItemLayout> actionItems;
	private ArrayList<ItemLayout> monitorItems;
	private ArrayList<ItemLayout> cloudItems;
	private ArrayList<ItemLayout> levelItems;
	/**
	 * Fetched from the application modules in refreshRadioStates, and null until that first runs.
	 */
	private VirusEngine virusEngine;
	/**
	 * Group 0 labels; these items are built as ARROW items rather than radio buttons.
	 */
	private final int[] actionLabelIds = { R.string.virus_scan_ignored,
			R.string.virus_scan_isolated };
	private final int[] monitorLabelIds = { R.string.antivirus_fast_scan_str, R.string.antivirus_all_scan_str };
	private final int[] cloudLabelIds = { R.string.antivirus_hand_deal_str, R.string.antivirus_auto_deal_str };
	/**
	 * Three options, so levelItems has indexes 0 to 2, matching the three quarantine values
	 * refreshRadioStates handles.
	 */
	private final int[] levelLabelIds = {
			R.string.multimaid_fragmentactivity_func_set_virus_scan_set_level_7day,
			R.string.multimaid_fragmentactivity_func_set_virus_scan_set_level_30day,
			R.string.multimaid_fragmentactivity_func_set_virus_scan_set_level_90day };

	/**
	 * Needs initSettings to have filled the item lists first, because it reads fixed indexes from
	 * each list.
	 */
	private void refreshRadioStates() {
		virusEngine = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN
						.asModule());

		// Item 0 is selected when auto dealing is enabled and item 1 otherwise, so exactly one
		// radio of the pair is set.
		boolean autoDeal = virusEngine.isAutoDealEnabled();
		((ExpandItemView) monitorItems.get(0)).setRadioState(autoDeal);
		((ExpandItemView) monitorItems.get(1)).setRadioState(!autoDeal);
		// The second cloud item shows delete-on-detect switched on, and the first shows it
		// switched off.
		boolean deleteOnDetect = virusEngine.isDeleteOnDetect();
		((ExpandItemView) cloudItems.get(0)).setRadioState(!deleteOnDetect);
		((ExpandItemView) cloudItems.get(1)).setRadioState(deleteOnDetect);

		// Quarantine values 0, 1 and 2 select the level item with the same index.
		int quarantineDays = virusEngine.getQuarantineDays();
		switch (quarantineDays) {
		case 0:
			((ExpandItemView) levelItems.get(0)).setRadioState(true);
			((ExpandItemView) levelItems.get(1)).setRadioState(false);
			((ExpandItemView) levelItems.get(2)).setRadioState(false);
			break;
		case 1:
			((ExpandItemView) levelItems.get(0)).setRadioState(false);
			((ExpandItemView) levelItems.get(1)).setRadioState(true);
			((ExpandItemView) levelItems.get(2)).setRadioState(false);
			break;
		case 2:
			((ExpandItemView) levelItems.get(0)).setRadioState(false);
			((ExpandItemView) levelItems.get(1)).setRadioState(false);
			((ExpandItemView) levelItems.get(2)).setRadioState(true);
			break;
		// Any other value leaves all three level radios as they were.
		default:
			break;
		}
	}

	/** 初始化条目信息 */
	@Override
	public void initSettings() {
		// Each group below is built the same way: one ItemLayout per label id, then
		// addSettingGroup with the group index that onSettingClick compares against.
		actionItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < actionLabelIds.length; i++) {
			ItemLayoutCreator itemCreator = new ItemLayoutCreator(context,
					ExpandItemView.class, new FuncItem(
							getString(actionLabelIds[i]), null,
							BaseFragment$FuncItemType.ARROW));
			ItemLayout itemLayout = itemCreator.createLayout();
			actionItems.add(itemLayout);
		}
		addSettingGroup(getActivity(), getString(R.string.antivirus_log_prompt), 0,
				actionItems, new ScanRecordSettingItemListener(this));

		monitorItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < monitorLabelIds.length; i++) {
			ItemLayoutCreator itemCreator = new ItemLayoutCreator(context,
					ExpandItemView.class, new FuncItem(
							getString(monitorLabelIds[i]), null,
							BaseFragment$FuncItemType.RADIOBTN));
			ItemLayout itemLayout = itemCreator.createLayout();
			monitorItems.add(itemLayout);
		}
		addSettingGroup(getActivity(), getString(R.string.antivirus_type_str), 1,
				monitorItems, new ScanTypeSettingItemListener(this));
		cloudItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < cloudLabelIds.length; i++) {
			ItemLayoutCreator itemCreator = new ItemLayoutCreator(context,
					ExpandItemView.class, new FuncItem(
							getString(cloudLabelIds[i]), null,
							BaseFragment$FuncItemType.RADIOBTN));
			ItemLayout itemLayout = itemCreator.createLayout();
			cloudItems.add(itemLayout);
		}
		addSettingGroup(getActivity(), getString(R.string.cloud_query), 2,
				cloudItems, new CloudQuerySettingItemListener(this));
		levelItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < levelLabelIds.length; i++) {
			ItemLayoutCreator itemCreator = new ItemLayoutCreator(context,
					ExpandItemView.class, new FuncItem(
							getString(levelLabelIds[i]), null,
							BaseFragment$FuncItemType.RADIOBTN));
			ItemLayout itemLayout = itemCreator.createLayout();
			levelItems.add(itemLayout);
		}
		addSettingGroup(getActivity(), getString(R.string.scan_isolation_level),
				3, levelItems, new QuarantineLevelSettingItemListener(this));
	}

	/** 某条目的点击事件 */
	public void onSettingClick(View view, int group, int item) {
		// Group 0 items start FunctionListActivity, item 0 with list type 100 and item 1 with type
		// 101; other indexes do nothing.
		if (group == 0) {
			if (item == 0) {
				Intent intent = new Intent(context, FunctionListActivity.class);
				intent.putExtra("FunctionListType", 100);
				startActivity(intent);
			} else if (1 == item) {
				Intent intent = new Intent(context, FunctionListActivity.class);
				intent.putExtra("FunctionListType", 101);
				startActivity(intent);
			}
		} else if (1 == group) {
			boolean checked = ((ExpandItemView) view).getRadioButton()
					.isChecked();
			// Clicking the radio that is already checked changes nothing, so the group always
			// keeps a selection; otherwise the clicked radio is checked and every other one in the
			// group is cleared.
			if (!checked) {
				((ExpandItemView) view).getRadioButton().setChecked(!checked);
				for (int i = 0; i < monitorItems.size(); i++) {
					if (item != i) {
						((ExpandItemView) monitorItems.get(i))
								.setRadioState(false);
					}
				}
			}

			// Runs on every click, even when the selection did not change, and writes whether the
			// first item is selected.
			virusEngine.setLogEnabled(((ExpandItemView) monitorItems.get(0))
					.getRadioState());
		} else if (2 == group) {
			boolean checked = ((ExpandItemView) view).getRadioButton()
					.isChecked();
			if (!checked) {
				((ExpandItemView) view).getRadioButton().setChecked(!checked);
				for (int i = 0; i < cloudItems.size(); i++) {
					if (item != i) {
						((ExpandItemView) cloudItems.get(i)).setRadioState(false);
					}
				}
			}
			// Same pattern for group 2, except that the engine receives the state of the second
			// item.
			virusEngine.setDebugMode(((ExpandItemView) cloudItems.get(1))
					.getRadioState());
		} else if (3 == group) {
			boolean checked = ((ExpandItemView) view).getRadioButton()
					.isChecked();
			if (!checked) {
				((ExpandItemView) view).getRadioButton().setChecked(
						checked ? false : true);
				for (int i = 0; i < levelItems.size(); i++) {
					if (item != i) {
						((ExpandItemView) levelItems.get(i))
								.setRadioState(false);
					} else {
						// Unlike groups 1 and 2, the engine is written only when the selection
						// changes, and it receives the clicked item's index, e.g. 2 for the third
						// option.
						virusEngine.setMaxItems(i);
					}
				}
			}

		}
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		headerView.setTitle(R.string.rising_fragmentactivity_home_antivirus_set);
		// Sets virusEngine before any click can reach onSettingClick, and shows the stored values.
		refreshRadioStates();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新RadioButton的状态
		refreshRadioStates();
	}

}

/*
 * Shows the battery assistant home screen: a status header plus two groups of arrow items that
 * open other screens. onActivityCreated connects the shared battery engine and sets up the header.
 * loadData builds group 0 and refreshUi builds group 1. Each onResume redraws the header from the
 * engine's profileStorage and battery level, then sends a message to a handler. Clicks on the
 * items arrive in onExpandItemClick, which starts an activity with a type number chosen by the
 * group and child index.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.module.function.battery.BatteryEngine;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

public class BatteryAssistantFragment extends BaseFunctionFragment {
	/**
	 * Titles for group 0, which loadData builds. Their order sets the child indices in
	 * onExpandItemClick: 0 opens the setting screen with type 9, and 1 opens the list with type
	 * 60.
	 */
	private final int[] firstItemTitleIds = { R.string.n272_item_title_battery_fast_clean
			, R.string.n272_item_title_battery_monitor};
	/**
	 * Titles for group 1, which refreshUi builds. Children 0 and 1 open the function list with
	 * types 61 and 62.
	 */
	private final int[] secondItemTitleIds = { R.string.n272_item_title_battery_power_settings
			, R.string.n272_item_title_power_save_settings};
	BatteryEngine batteryEngine = null;
	/**
	 * Holds the group 0 layouts so that updateModeMark can later put the current mode label on the
	 * first item.
	 */
	ArrayList<ItemLayout> itemLayouts2;

	/**
	 * Maps a profile id from profileStorage to a label. 101 gives gaming, 102 internet and 103
	 * reading. Any other id, including a custom profile's id, falls back to the normal label.
	 */
	private String getModeText(int mode) {
		String text;
		switch (mode) {
		case 101:
			text = context.getString(R.string.n272_battery_mode_gaming);
			break;
		case 102:
			text = context.getString(R.string.n272_battery_mode_internet);
			break;
		case 103:
			text = context.getString(R.string.n272_battery_mode_reading);
			break;
		default:
			text = context.getString(R.string.n272_battery_mode_normal);
			break;
		}
		return text;
	}

	private void initEngine() {
		// Gets the shared battery module and runs it with the application database. profileStorage
		// and getState are read only after this call.
		batteryEngine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY.asModule());
		batteryEngine.execute(new Object[]{AntiVirusApplication.getDatabase()});
	}

	/**
	 * When power saving is off, this shows the disabled button text, marks item 0 as not used,
	 * uses the warning colour and returns before the battery level is read. Otherwise it marks the
	 * item as used and refreshes the mode mark first.
	 */
	private void refreshBatteryStatus() {
		if (!batteryEngine.profileStorage.isBatteryChanged()) {
			setButtonText(getString(R.string.n272_btn_text_battery_disabled),
					getString(R.string.n272_btn_text_battery_disabled_message));
			setItemText(0, getResources().getString(R.string.n72_info_text_not_used));
			setStateColor(R.color.color_warning_foreground);
			return;
		}

		setItemText(0, getResources().getString(R.string.n72_info_text_used));
		updateModeMark();

		// Worked example: level 10 counts as low and gets the low-battery subtitle and the warning
		// colour. Level 11 gets the press-to-scan subtitle and the good colour.
		int level = batteryEngine.getState().level;
		String levelText = String.format(getString(R.string.n272_btn_text_battery_remainder), level);
		if (level <= 10) {
			setButtonText(levelText,
					getString(R.string.n272_btn_text_battery_low));
		} else {
			setButtonText(levelText,
					getString(R.string.n272_btn_text_press_to_scan));
		}

		if (level <= 10) {
			setStateColor(R.color.color_battery_warning_foreground);
		} else {
			setStateColor(R.color.function_good_bg_color);
		}
	}

	private void updateModeMark() {
		// The null check lets this run before initEngine without effect. When the engine is set,
		// itemLayouts2 must already be filled by loadData.
		if (batteryEngine != null) {
			int mode = batteryEngine.profileStorage.getProfileId();
			itemLayouts2.get(0).setTextMark(getModeText(mode));
		}
	}

	/**
	 * Group 0 is built by loadData and group 1 by refreshUi. Each child starts its own activity,
	 * passing an int type in the extras. Indices outside these cases do nothing.
	 */
	public void onExpandItemClick(View itemView, int groupIdx, int childIdx) {
		switch (groupIdx) {
		case 0:
			switch (childIdx) {
			case 0:
				Intent intent = new Intent(context, FunctionSettingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("FunctionSettingType", 9);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 1:
				Intent intent1 = new Intent(context, FunctionListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("FunctionListType", 60);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (childIdx) {
			case 0:
				Intent intent = new Intent(context, FunctionListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("FunctionListType", 61);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 1:
				Intent intent1 = new Intent(context, FunctionListActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("FunctionListType", 62);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		itemLayouts2 = new ArrayList<ItemLayout>();
		for (int i = 0; i < this.firstItemTitleIds.length; i++) {
			ItemLayoutCreator itemLayoutCreator = new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(this.firstItemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW));
			itemLayouts2.add(itemLayoutCreator.createLayout());
		}
		addExpandGroup(context, null, 0, itemLayouts2, new FragmentItemCallbackA(this));
		// Puts the mode label on the first item as soon as the items exist, and not only on a
		// later resume.
		updateModeMark();
	}

	@Override
	public void refreshUi() {
		ArrayList<ItemLayout> itemLayouts = new ArrayList<ItemLayout>();
		for (int i = 0; i < this.secondItemTitleIds.length; i++) {
			ItemLayoutCreator itemLayoutCreator = new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(this.secondItemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW));
			itemLayouts.add(itemLayoutCreator.createLayout());
		}
		addExpandGroup(getActivity(), getString(R.string.title_SW_HW_battery_power), 1, itemLayouts,
				new FragmentItemCallbackB(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initEngine runs before the base setup, so batteryEngine is already set when later calls
		// read it.
		initEngine();
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.n272_title_battery_assistant);
		setButtonText(getString(R.string.n272_btn_text_press_to_scan), getString(R.string.n272_btn_text_press_to_scan));
		setFunctionType(R.drawable.battery_logo);
		setItemText(0, getResources().getString(R.string.n72_info_text_not_used));
		setActionListener(new SettingsClickListener(this));

		headerView.setRightButton(R.drawable.commn_title_setting, new FunctionSettingLauncher(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Built when the fragment is constructed, although it is declared below the lifecycle methods.
	 * onResume sends it message 1.
	 */
	private Handler refreshHandler = new BatteryStatusHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the header from current engine state each time the fragment returns, then sends
		// message 1 to refreshHandler.
		refreshBatteryStatus();
		refreshHandler.sendEmptyMessage(1);
	}
}

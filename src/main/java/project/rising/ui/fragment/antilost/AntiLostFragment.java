/*
 * Main anti-theft screen. onCreate prepares the module and snapshots the lock, backup and location
 * flags. loadData builds checkbox group 0 from that snapshot, and refreshUi builds arrow group 1.
 * Clicking a checkbox row writes the new state to the module and to checkStates, then reruns
 * refreshStatus, which picks the header texts and status colour. onResume reruns it too, so
 * changes made on other screens show on return.
 */
package project.rising.ui.fragment.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.view.ItemLayout;

/**
 * 防盗
 */
public class AntiLostFragment extends BaseFunctionFragment {
	/** 标准选项条目 */
	private int[] switchTitles = new int[] { R.string.anti_lost_menulock,
			R.string.anti_lost_menuclear, R.string.anti_lost_menu_sim };

	/** 箭头条目 */
	private int[] arrowTitles = new int[] { R.string.activity_main_anti_lost };

	/** 防盗管理模块 */
	private AntiLostService antiLostManager;

	/** 界面刷新Handler */
	private Handler refreshHandler = new AntiLostFragmentHandler(this);

	/** 顶部状态资源ID */
	private int statusIconId;

	/** 勾选状态 */
	private boolean[] checkStates;

	/** 初始化管理模块 */
	private void initManager() {
		// 管理模块
		antiLostManager = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
		// The module is given the application database before any of its getters or setters are
		// used here.
		antiLostManager.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
	}

	/** 刷新当前状态 */
	private void refreshStatus() {
		// isEnabled decides first; when it is on, a SIM change overrides the count-based texts.
		boolean isEnabled = antiLostManager.isEnabled();
		boolean reportSim = antiLostManager.hasSimChanged();
		// Counts the enabled features, 0 to 3. For example, lock and backup on with location off
		// gives 2.
		int featureSet = 0;
		featureSet += (antiLostManager.isLocationEnabled() ? 1 : 0);
		featureSet += (antiLostManager.isLockEnabled() ? 1 : 0);
		featureSet += (antiLostManager.isBackupEnabled() ? 1 : 0);

		if (isEnabled) {
			// Only the button texts change on a SIM change; statusIconId, the item text and the
			// function-enabled flag keep whatever the previous call set, or 0 for the colour
			// before any.
			if (reportSim) {
				setButtonText(getString(R.string.anti_lost_modify_password),
						getString(R.string.anti_lost_anti_sat_msg_new));
			} else {
				// 0 looks the same as disabled. 1 and 2 share the warning colour and show the
				// count through the format string, so 2 fills it with 2. 3 shows the good colour
				// and item3 and disables the function.
				switch (featureSet) {
				case 0:
					setButtonText(getString(R.string.anti_lost_close),
							getString(R.string.anti_lost_open));
					setItemText(0, getResources().getString(R.string.anti_lost_item4));
					setFunctionEnabled(true);
					statusIconId = R.color.function_danger_bg_color;
					break;
				case 1:
					setButtonText(
							String.format(getResources().getString(
									R.string.anti_lost_some_running),
									featureSet), getString(R.string.anti_lost_open));
					setItemText(0, getResources().getString(R.string.anti_lost_item4));
					setFunctionEnabled(true);
					statusIconId = R.color.function_warning_bg_color;
					break;
				case 2:
					setButtonText(
							String.format(getResources().getString(
									R.string.anti_lost_some_running),
									featureSet), getString(R.string.anti_lost_open));
					setItemText(0, getResources().getString(R.string.anti_lost_item4));
					setFunctionEnabled(true);
					statusIconId = R.color.function_warning_bg_color;
					break;
				case 3:
					setButtonText(getString(R.string.anti_lost_is_openall),
							getString(R.string.anti_lost_settings));
					setItemText(0, getResources().getString(R.string.anti_lost_item3));
					setFunctionEnabled(false);
					statusIconId = R.color.function_good_bg_color;
					break;
				}
			}
		} else {
			setButtonText(getString(R.string.anti_lost_close), getString(R.string.anti_lost_open));
			setItemText(0, getResources().getString(R.string.anti_lost_item4));
			setFunctionEnabled(true);
			statusIconId = R.color.function_danger_bg_color;
		}

		// Every call, whether from onResume or a row click, posts one more message to
		// refreshHandler 600 ms later.
		refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 600);
	}

	/** 更新顶部状态 */
	final void showStatusIcon() {
		// Applies the colour picked by the latest refreshStatus.
		setStateColor(statusIconId);
	}

	/** 打开设置界面 */
	public void openSettings() {
		Intent intent = new Intent(activity, FunctionSettingActivity.class);
		intent.putExtra("FunctionSettingType", 10);
		startActivity(intent);
	}

	/**
	 * Group 0 rows are checkboxes: the state read back after setCheckState() is written to the
	 * module and to checkStates at the row's index. Group 1 row 0 opens FunctionContentActivity
	 * with content type 19.
	 */
	public void onItemClick(View view, int parentPosition, int childPosition) {
		switch (parentPosition) {
		case 0:
			if (view instanceof ExpandItemView) {
				ExpandItemView item = (ExpandItemView) view;
				item.setCheckState();
				boolean isChecked = item.getCheckState();
				switch (childPosition) {
				case 0:
					antiLostManager.setLockEnabled(isChecked);
					checkStates[0] = isChecked;
					break;
				case 1:
					antiLostManager.setBackupEnabled(isChecked);
					checkStates[1] = isChecked;
					break;
				case 2:
					antiLostManager.setLocationEnabled(isChecked);
					checkStates[2] = isChecked;
					break;
				}
				refreshStatus();
			}
			break;
		case 1:
			switch (childPosition) {
			case 0:
				Intent intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 19);
				startActivity(intent);
				break;
			}
			break;
		}
	}

	/**
	 * Reads checkStates by row index, so loadCheckStates must have run first, as onCreate does. It
	 * builds one row per switchTitles entry, matched in order by onItemClick.
	 */
	@Override
	public void loadData() {
		ArrayList<ItemLayout> group0 = new ArrayList<>();
		for (int i = 0; i < switchTitles.length; i++) {
			FuncItem fun = new FuncItem(getString(switchTitles[i]), null,
					BaseFragment$FuncItemType.CHECKBOX);
			ExpandItemView item = (ExpandItemView) new ItemLayoutCreator(
					activity, ExpandItemView.class, fun).createLayout();
			item.setCheckState(checkStates[i]);
			group0.add(item);
		}
		addExpandGroup(getActivity(), null, 0, group0,
				new AntiLostItemListenerR(this));
	}

	@Override
	public void refreshUi() {
		// Builds the arrow rows as group id 1, the id onItemClick handles as parentPosition 1.
		ArrayList<ItemLayout> group1 = new ArrayList<>();
		for (int i = 0; i < arrowTitles.length; i++) {
			FuncItem fun = new FuncItem(getString(arrowTitles[i]), null,
					BaseFragment$FuncItemType.ARROW);
			group1.add(new ItemLayoutCreator(
					activity, ExpandItemView.class, fun).createLayout());
		}
		addExpandGroup(getActivity(), getString(R.string.anti_lost_anti_sat), 1,
				group1, new AntiLostItemListenerS(this));
	}

	public void loadCheckStates() {
		// Row i in loadData shows checkStates[i], the flag that onItemClick sets for that row.
		checkStates = new boolean[] { antiLostManager.isLockEnabled(),
				antiLostManager.isBackupEnabled(),
				antiLostManager.isLocationEnabled() };
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitleRes(R.string.title_anti_lost);
		setFunctionType(R.drawable.sub_anti_lost_start);

		// The action button is hidden; the header instead gets a settings-style menu button
		// handled by AntiLostActionCallback.
		actionButton.setVisibility(View.GONE);
		headerView.setMenuAction(R.drawable.header_btn_settings_selector,
				new AntiLostActionCallback(this));
		setActionListener(new SettingsClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initManager must run before loadCheckStates, which queries the module.
		initManager();
		loadCheckStates();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshStatus();
	}
}

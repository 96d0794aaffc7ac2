/*
 * Shows three guard switches in one expandable group and keeps them in step with the finance scan
 * engine's bank-app, net-shopping and account guard flags. Each change writes the new state to the
 * row, to the engine and to itemChecked, then queues message 1 on refreshHandler 500 ms later.
 * That refresh reads the engine for the button text and itemChecked for the summary colour, so the
 * two must agree. The action button turns all three on at once.
 */
package project.rising.ui.fragment.financeguard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.module.function.financescan.FinanceScanEngine;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;
import project.rising.service.ResultListener;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

public class NetShoppingGuardFragment extends BaseFunctionFragment implements
		ResultListener {
	/**
	 * 管理多个扩展列表
	 */
	ArrayList<ItemLayout> itemLayouts4;
	private FinanceScanEngine guardScanner;
	private RisingDaemonClient daemonManager;
	// 扩展文本的布局的文本的资源数组;
	private int itemTitleIds[] = { R.string.guard_item1_title,
			R.string.guard_item2_title, R.string.guard_item3_title };
	/**
	 * 各项监控服务开启状态，关闭为false,开启为true
	 */
	// 记住之前各项开启的状态
	private boolean[] itemChecked;

	/**
	 * 刷新UI界面
	 */
	private Handler refreshHandler = new GuardUpdateHandler(this);

	/**
	 * Must run before snapshotStates, which reads guardScanner.
	 */
	private void bindScanner() {
		guardScanner = (FinanceScanEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN.asModule());
		guardScanner.setListener(AntiVirusApplication.getDatabase());
	}

	@Override
	public void loadData() {

		// 扩展文本项的集合1
		itemLayouts4 = new ArrayList<ItemLayout>();
		// One checkbox row per entry of itemTitleIds, in order, so row i matches title i and
		// itemChecked[i].
		for (int i = 0; i < itemTitleIds.length; i++) {
			ItemLayoutCreator itemCreator4 = new ItemLayoutCreator(activity,
					ExpandItemView.class, new FuncItem(getString(itemTitleIds[i]),
							null, BaseFragment$FuncItemType.CHECKBOX));
			itemLayouts4.add(itemCreator4.createLayout());
		}
		// The rows go into group 1, the only group onItemClick handles.
		addExpandGroup(activity, null, 1, itemLayouts4,
				new ItemClickForwarder(this));
	}
	
	/**
	 * 更新各项监控的开启状态
	 */
	private void updateGuardState() {
		// All three on: the button shows the close-all text and is disabled. Any one on:
		// partial-protection text. None on: open-all text. In both of the latter cases the button
		// stays enabled.
		if (guardScanner.isBankAppGuardEnabled() && guardScanner.isNetShoppingGuardEnabled()
				&& guardScanner.isAccountGuardEnabled()) {
			setButtonText(getString(R.string.net_guard_close_all),
					getString(R.string.net_guard_abandon_protect));
			setFunctionEnabled(false);
			setItemText(0, getResources().getString(R.string.guard_token_item));
		} else if (guardScanner.isBankAppGuardEnabled()
				|| guardScanner.isNetShoppingGuardEnabled() || guardScanner.isAccountGuardEnabled()) {
			setButtonText(getString(R.string.netguard_part_no_safe),
					getString(R.string.netguard_suggest_open_all));
			setFunctionEnabled(true);
			setItemText(0,
					getResources().getString(R.string.guard_nontoken_item));
		} else {
			setButtonText(getString(R.string.net_guard_open_all),
					getString(R.string.netguard_suggest_open_all));
			setFunctionEnabled(true);
			setItemText(0,
					getResources().getString(R.string.guard_nontoken_item));
		}
	}

	/**
	 * 更新各项监控的开启状态、替换开启按钮文本、状态栏状态
	 */
	final void refreshState() {
		updateGuardState();
		updateSummaryText();
	}

	// 全部开启的触发事件
	final void checkAllItems() {
		itemLayouts4.get(0).setCheckState(true);
		guardScanner.setBankAppGuardEnabled(true);
		itemChecked[0] = true;
		itemLayouts4.get(1).setCheckState(true);
		guardScanner.setNetShoppingGuardEnabled(true);
		itemChecked[1] = true;
		itemLayouts4.get(2).setCheckState(true);
		guardScanner.setAccountGuardEnabled(true);
		itemChecked[2] = true;
		// 设置开启全部按钮不可点击，更新状态栏状态
		setFunctionEnabled(false);
		setItemText(0, getResources().getString(R.string.guard_token_item));
		refreshHandler.sendEmptyMessageDelayed(1, 500);
	}

	/*
	 * 记录当前各项的开启，关闭的状态
	 */
	public void snapshotStates() {
		// The order matches the rows: index 0 is the bank app guard, 1 net shopping, 2 account.
		itemChecked = new boolean[] { guardScanner.isBankAppGuardEnabled(),
				guardScanner.isNetShoppingGuardEnabled(), guardScanner.isAccountGuardEnabled()};
	}

	/*
	 * 接收管家服务的结果回调
	 */
	@Override
	public void onResult(int result) {

	}

	/**
	 * 各自的开启，关闭项切换
	 * 
	 * @param parent
	 * @param groupPosition
	 * @param childPosition
	 */
	public void onItemClick(View parent, int groupPosition, int childPosition) {
		// This is the state before the click, and the new state is its negation. Example: an
		// unchecked child 1 becomes checked and turns the net-shopping guard on.
		boolean isChecked = ((ExpandItemView) parent).getCheckState();
		switch (groupPosition) {
		case 1:
			switch (childPosition) {
			case 0:
				itemLayouts4.get(0).setCheckState(!isChecked);
				guardScanner.setBankAppGuardEnabled(isChecked ? false : true);
				itemChecked[0] = isChecked ? false : true;
				// Only the bank app switch also resets RisingDaemonClient.
				RisingDaemonClient.reset();
				// Queued 500 ms later. GuardUpdateHandler drops it if the fragment is no longer
				// added.
				refreshHandler.sendEmptyMessageDelayed(1, 500);
				break;
			case 1:
				itemLayouts4.get(1).setCheckState(!isChecked);
				guardScanner.setNetShoppingGuardEnabled(isChecked ? false : true);
				itemChecked[1] = isChecked ? false : true;
				refreshHandler.sendEmptyMessageDelayed(1, 500);
				break;
			case 2:
				itemLayouts4.get(2).setCheckState(!isChecked);
				guardScanner.setAccountGuardEnabled(isChecked ? false : true);
				itemChecked[2] = isChecked ? false : true;
				refreshHandler.sendEmptyMessageDelayed(1, 500);
				break;
			}
			break;
		}
	}

	@Override
	public void refreshUi() {

	}

	public void updateSummaryText() {
		// Counts enabled switches: 0 gives red, 1 or 2 gives yellow, 3 gives green. Example: bank
		// app and account on with net shopping off gives 2, so yellow.
		int protectedNum = 0;
		for (int i = 0; i < itemChecked.length; i++) {
			if (itemChecked[i]) {
				protectedNum++;
			}
		}
		switch (protectedNum) {
		case 0:
			setStateColor(R.color.net_shopping_secure_red);
			break;
		case 1:
			setStateColor(R.color.net_shopping_secure_yellow);
			break;
		case 2:
			setStateColor(R.color.net_shopping_secure_yellow);
			break;
		case 3:
			setStateColor(R.color.net_shopping_secure_green);
			break;
		default:
			setStateColor(R.color.net_shopping_secure_green);
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		bindScanner();
		snapshotStates();
		super.onActivityCreated(savedInstanceState);
		// 设置开关、标题和提示语
		headerView.setTitle(R.string.function_third_net_shop_guard);
		setFunctionType(R.drawable.net_guard_function);
		setItemText(0, getResources().getString(R.string.guard_nontoken_item));
		setActionListener(new SelectAllClickListener(this));
		daemonManager = RisingDaemonClient.getInstance();
		// Binds to DaemonService with this fragment as the ResultListener for its onResult
		// callback.
		daemonManager.bind(activity, DaemonService.class, this);
		// Restores each row's checkbox from the snapshot. itemLayouts4 must already hold the rows
		// built by loadData.
		for (int i = 0; i < itemTitleIds.length; i++) {
			itemLayouts4.get(i).setCheckState(itemChecked[i]);
		}
		// The first refresh sets the button text and colour from the restored states.
		refreshHandler.sendEmptyMessageDelayed(1, 500);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

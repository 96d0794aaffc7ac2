/*
 * Front page of the traffic helper: a menu of four entries and a status face driven by mobile data
 * use. onCreate hides the antivirus button, sets the notice text and opens the options table. Each
 * onResume calls updateFlowSummary, which reads used and total bytes from that table and picks a
 * face level and a status line. initData builds the menu items, tagging each with its index, and
 * openMenuItem turns an index into the matching screen.
 */
package project.rising.ui.activity.netmgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.sqlite.storage.DaoGroup;
import com.module.base.util.SizeUtils;
import com.module.function.homeoptimize.HomeOptimizeUtil;
import com.module.function.netmonitor.NetMonitorSettings;
import com.module.function.netmonitor.NetTrafficChecker;
import com.module.function.netmonitor.storage.NetOptionsEntry;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.base.BaseFunctionActivity;

/**
 * @ClassName: FlowAssistantActivity
 * @Description: 流量精灵
 */
public class FlowAssistantActivity extends BaseFunctionActivity {
	// 1、流量概述 2、流量控制 3、流量排行 4、流量校正
	private int[] menuTitleIds = { R.string.show_flow, R.string.net_firewall,
			R.string.flow_rank, R.string.flow_fix };

	private NetTrafficChecker netFlowHelper;
	// 流量统计
	private NetMonitorSettings netMonitor;

	// 存储管理器
	private DaoGroup dataStore;

	/**
	 * Created in onCreate; if construction throws, the exception is only printed and this stays
	 * null.
	 */
	private NetOptionsEntry optionsEntry = null;
	/**
	 * The correction menu entry, captured in initData. It can be null before that runs, hence the
	 * null checks in updateFlowSummary.
	 */
	FlowMenuItemView fixItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.flow_assistant);
		antivirusButton.setVisibility(View.GONE);
		areaTitle.setText(R.string.flow_assistant_notice);

		this.netMonitor = (NetMonitorSettings) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.NETMGR);

		this.dataStore = AntiVirusApplication.getDatabase();

		try {
			this.optionsEntry = new NetOptionsEntry("OptionsTable", dataStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.netFlowHelper = new NetTrafficChecker(context2, dataStore);
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateFlowSummary();
	}

	private void updateFlowSummary() {

		long balance = optionsEntry.getGprsUsage();
		long plan = optionsEntry.getGprsTotal();

		// A plan of zero or less means no total has been set. The correction entry then shows a
		// limit notice, and the face goes to LEVEL_1 with a not-corrected message.
		if (plan <= 0) {
			context2.getString(R.string.flow_notice);
			if (fixItem != null) {
				fixItem.setNotice(getResources().getString(R.string.flow_limit));
			}
			setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_1,
					getResources().getString(R.string.flow_no_correct));
		} else {

			// Bytes become megabytes by dividing by 1,000,000, rounded to two places. Example: a
			// plan of 50,000,000 and usage of 20,000,000 give 50.0M total, 20.0M used and 30.0M
			// left.
			float totalFlow = plan / 1000.0f / 1000.0f;
			totalFlow = SizeUtils.roundFloat(totalFlow, 2);
			float usedFlow = balance / 1000.0f / 1000.0f;
			usedFlow = SizeUtils.roundFloat(usedFlow, 2);
			String mUsedFlow = String.valueOf(usedFlow) + "M";
			String mTotalFlow = String.valueOf(totalFlow) + "M";

			float surplusFlow = SizeUtils.roundFloat(totalFlow - usedFlow, 2);

			String defeat = String.valueOf(surplusFlow) + "M";
			// A negative remainder means the plan is exceeded. Usage of 60,000,000 on the same
			// plan gives -10.0, shown as the over-limit text followed by "10.0M".
			if (surplusFlow < 0) {
				defeat = context2
						.getString(R.string.showdata_over)
						+ String.valueOf(Math.abs(surplusFlow))
						+ "M";
			}
			String status = getResources().getString(R.string.flow_used)
					+ mUsedFlow + ","
					+ getResources().getString(R.string.notification_net_title)
					+ defeat;

			if (fixItem != null) {
				fixItem.setNoticeVisible(false);
			}

			// The used share is cut to a whole percent and mapped to seven bands: LEVEL_7 up to
			// 40, one level lower for each further 10 points, and LEVEL_1 above 90. Example: 20.0
			// / 50.0 = 0.4 gives 40 and LEVEL_7, while 60.0 / 50.0 gives 120 and LEVEL_1. A
			// negative percent matches no band, so setStateLevel is not called.
			float mUsedPeop = usedFlow / totalFlow;
			int result = (int) (mUsedPeop * 100);
			if ((result >= 0) && (result <= 40)) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_7, status);
			} else if ((result > 40) && (result <= 50)) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_6, status);
			} else if ((result > 50) && (result <= 60)) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_5, status);
			} else if ((result > 60) && (result <= 70)) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_4, status);
			} else if ((result > 70) && (result <= 80)) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_3, status);
			} else if ((result > 80) && (result <= 90)) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_2, status);
			} else if (result > 90) {
				setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_1, status);
			}

		}

	}

	@Override
	protected void initViews() {
		buttonLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Each item's tag holds its index, the same number openMenuItem switches on.
		for (int i = 0; i < menuTitleIds.length; ++i) {
			FlowMenuItemView item = new FlowMenuItemView(this, this);
			item.setTitle(menuTitleIds[i]);
			// Index 3 is the correction item. updateFlowSummary updates its notice.
			if (i == 3) {
				fixItem = item;
			}
			item.setTag(i);
			item.setOnClickListener(new MenuItemClickListener(this));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			funcArea.addView(item, lp);
			// 添加一根分割线
			if (i != menuTitleIds.length - 1) {
				ImageView i_sep = new ImageView(this);
				i_sep.setBackgroundResource(R.drawable.list_seprator);
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				funcArea.addView(i_sep, lp);
			}

		}
	}

	/**
	 * Positions 0 to 3 follow the order of menuTitleIds, and each opens its screen with
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	void openMenuItem(int position) {
		switch (position) {
		case 0:
			Intent intent = new Intent(FlowAssistantActivity.this,
					FlowShowInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case 1:
			Intent intent1 = new Intent(FlowAssistantActivity.this,
					FlowFireWallActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(FlowAssistantActivity.this,
					FlowAppListActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		case 3:
			// 流量校正
			Intent intent3 = new Intent(FlowAssistantActivity.this,
					FlowRegActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent3);
			break;
		case 4:
			netFlowHelper.onTick();
			break;
		}
	}
}

/*
 * Builds the traffic assistant's menu screen: initItems adds four clickable rows from itemTitleIds
 * to itemContainer, each tagged with its index so one click handler can open the matching screen,
 * with one-pixel separators between rows. onCreate hides the option view, creates the FlowMonitor
 * and a TrafficStorage over the shared dataSource, and sets the status line to a fixed text. Each
 * onResume then reads the stored limit and usage from that storage and rewrites the status line,
 * and it flags the fourth row, kept in flowItemView, when no limit is set.
 */
package project.rising.ui.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.base.util.NumberUtil;
import com.module.function.netmonitor.INetTrafficStorage;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.storage.impl.TrafficStorage;
import project.rising.ui.activity.base.BaseFunctionActivity;

public class FlowAssistantActivity extends BaseFunctionActivity {

	INetTrafficStorage trafficStorage;
	FlowItemView       flowItemView;
	private FlowMonitor monitor;
	AntiVirusApplication application;
	
	/**
	 * Row order fixes each row's tag: indexes 0 to 3 here are the values handleItemClick switches
	 * on, and index 3 is the row stored in flowItemView.
	 */
	private int[] itemTitleIds = new int[] { 
			R.string.show_flow,
			R.string.net_firewall, R.string.flow_rank, R.string.flow_fix 
			};

	@Override
	protected void initItems() {
		for (int index = 0; index < itemTitleIds.length; index++) {
			FlowItemView item = new FlowItemView(this,this);
			item.setTitle(itemTitleIds[index]);
			if (index == 3)
				flowItemView = item;
			item.setTag(index);
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag was boxed from the int index by setTag, so the cast back to Integer
					// holds for every row built in this loop.
					int tag = ((Integer) v.getTag()).intValue();
					handleItemClick(tag);
				}
			});
			itemContainer.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// No separator after the last item
			if (index == itemTitleIds.length - 1)
				continue;
			ImageView separator = new ImageView(this);
			separator.setBackgroundResource(R.drawable.list_seprator);
			itemContainer.addView(separator,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1));
		}

	}

	@Override
	protected void initExtraView() {
		extraView.setVisibility(View.GONE);
	}

	private void handleItemClick(int index) {
		switch (index) {
		case 0:
			Intent intent = new Intent(this, FlowShowInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case 1:
			Intent intent2 = new Intent(this, FlowFireWallActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(this, FlowAppListActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent3);
			break;
		case 3:
			Intent intent4 = new Intent(this, FlowRegActivity.class);
			intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent4);
			break;
		case 4:
			monitor.start();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.flow_assistant);

		optionView.setVisibility(View.GONE);
		summaryText.setText("正在为您实时监控手机流量");

		// monitor and trafficStorage share the base class's dataSource; onResume reads
		// trafficStorage, which is safe because onCreate runs before the first onResume.
		monitor = new FlowMonitor(appContext, dataSource);
		trafficStorage = new TrafficStorage(dataSource);
		application=AntiVirusApplication.getInstance();
		application.getState();
		// This fixed text shows only until onResume, which replaces it with either the usage
		// summary or the prompt to set a limit.
		updateStatus(application.getState(), "正在为您实时监控手机流量");

	}

	@Override
	protected void onResume() {
		super.onResume();
		long flowUseCount = trafficStorage.getRecordCount();
		long regCount = trafficStorage.getSummaryCount();
		String tips = "";
		// A summary count of zero or less is taken as no limit set: the status asks for one and
		// the fourth row shows a warning.
		if (regCount <= 0) {
			tips = "请在 流量修正 中设置流量限额";
			if (flowItemView != null) {
				flowItemView.setWarning("请设置流量限额");
			}
		} else {
			// Counts are divided by 1000 twice and passed to NumberUtil.round with 2. For example,
			// a limit of 500,000,000 and a usage of 520,000,000 give 500.0 and 520.0, so the
			// remaining value is -20.0 and the text shows the over-limit string followed by 20.0M.
			float reg = NumberUtil.round((regCount / 1000f / 1000f), 2);
			float flowUse = NumberUtil.round((flowUseCount / 1000f / 1000f), 2);
			String useText = flowUse + "M";
			String regStr = reg + "M";
			float flowRest = NumberUtil.round(reg - flowUse, 2);
			String restStr = flowRest + "M";
			tips = "已用流量" + useText + ",";
			tips+="剩余流量";
			tips += (flowRest< 0 ? appContext.getString(R.string.showdata_over)+String.valueOf(Math.abs(flowRest))+"M" : restStr);
            // Hides the warning that the no-limit branch may have set on an earlier resume.
            if (flowItemView != null) {
            	flowItemView.setWarningVisible(false);
            }
		}
		
		updateStatus(application.getState(), tips);

	}
}

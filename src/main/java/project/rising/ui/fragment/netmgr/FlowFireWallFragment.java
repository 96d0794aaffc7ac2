/*
 * Lists the apps from NetAppListProvider, minus this app's own package, as rows with a 3G and a
 * Wi-Fi checkbox, plus two header boxes that set one of those flags on every row at once. getItems
 * refills the shared summaries list with today's and this month's traffic totals and sorts it;
 * onDataLoaded then syncs the header boxes to the rows. Every toggle, from a row or a header box,
 * is undone with a toast while rootAvailable is false; otherwise it flips flags in summaries,
 * starts FlowFireWallUpdateTask and redraws the list. onActivityCreated must create summaries
 * before the base setup runs, and initState decides the root state that gates all edits.
 */
package project.rising.ui.fragment.netmgr;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.module.base.registry.ListenerRegistry;
import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.module.function.netmonitor.NetAppListProvider;
import com.module.function.netmonitor.NetMonitorController;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.function.netmonitor.storage.ProcessNetSummaryEntry;
import com.module.sqlite.storage.record.StorageRecord;
import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.LoadingDialog;

public class FlowFireWallFragment extends BaseListLoaderFragment implements
		View.OnClickListener, RootResultCallback, ExpandGroupItemListener {
	/**
	 * Set by initState from RootUtils; while false, onClick and onChildClick undo the user's
	 * toggle and show a toast instead of changing any flag.
	 */
	private boolean rootAvailable = false;
	private ListenerRegistry registry;
	/**
	 * Storage listener fetched from the registry under the key "processNetSummary"; getItems reads
	 * each uid's daily and monthly totals from it.
	 */
	private ProcessNetSummaryEntry summaryEntry;
	/**
	 * The one list shared by the adapter, the header boxes and the click handlers; getItems clears
	 * and refills it in place rather than replacing it, so it stays null until onActivityCreated
	 * creates it.
	 */
	List<ProcessNetSummary> summaries = null;

	LoadingDialog loadingDialog;
	/**
	 * Becomes true once any row has been bound; onBackPressed starts the load task only if the
	 * list was ever shown.
	 */
	private boolean itemsBound = false;
	/** The 3G group box and its label, in the list's header. */
	CheckBox leftCheckBox;
	TextView leftText;

	/** Keeps the allowed apps and puts the firewall rules in force through the root shell. */
	void loadFireWallData() {
		NetAppListProvider.saveAllowedUids(context);
		NetMonitorController.enableMonitor(context, true, rootAvailable);
	}

	/**
	 * Checks the left header box only when every row has selected3g set, and the right one only
	 * when every row has selectedWifi set. Each loop stops at the first unset row, so i == size
	 * means none was found: with 5 rows and row 2 unset, i stops at 2 and the box is cleared. An
	 * empty list leaves i at 0, equal to size, so both boxes end up checked.
	 */
	private void updateCheckStates() {
		if (summaries != null) {
			int i;
			for (i = 0; i < summaries.size(); i++) {
				ProcessNetSummary summary = summaries.get(i);
				if ((summary.selected3g == false)) {
					break;
				}
			}
			if (i == summaries.size()) {
				this.leftCheckBox.setChecked(true);
			} else
				this.leftCheckBox.setChecked(false);
			for (i = 0; i < summaries.size(); i++) {
				ProcessNetSummary summary = summaries.get(i);
				if (summary.selectedWifi == false) {
					break;
				}
			}
			if (i == summaries.size()) {
				this.rightCheckBox.setChecked(true);
			} else
				this.rightCheckBox.setChecked(false);
		}
	}

	/**
	 * Looks up the traffic storage, then asks RootUtils whether the root service is up, treating
	 * any exception as no root. Without root it starts an asynchronous check that reports to this
	 * fragment's onResult; with root it starts the monitor on the application context.
	 */
	private void initState() {
		registry = AntiVirusApplication.getDatabase();
		summaryEntry = (ProcessNetSummaryEntry) registry
				.getListener("processNetSummary");
		try {
			this.rootAvailable = RootUtils.isServiceAvailable();
		} catch (Exception e) {
			this.rootAvailable = false;
			Logger.logError(tagName, e.getMessage());
		}

		if (!rootAvailable) {
			RootUtils.runCheckAsync(context.getApplicationContext(), this);
		} else {
			NetMonitorController.startMonitor(context.getApplicationContext(),
					true);
		}
	}

	private void startLoadTask() {
		new FlowFireWallLoadTask(this).execute(0);
	}

	private void startUpdateTask() {
		new FlowFireWallUpdateTask(this).execute(0);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		// 设置标题文本
		this.headerView.setTitle(R.string.flow_firewall);
		this.titleText.setText(R.string.set_permission_internet);
		// The header row holds the two group checkboxes; both report to onClick, which tells them
		// apart by view id.
		View header = inflater.inflate(R.layout.flow_firewall_header, null);
		addHeaderView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.leftText = (TextView) header.findViewById(R.id.text1);
		this.leftCheckBox = (CheckBox) header.findViewById(R.id.include_item_group_check_btn);
		this.rightText = (TextView) header.findViewById(R.id.text2);
		this.rightCheckBox = (CheckBox) header.findViewById(R.id.include_item_group_check_btn2);
		this.leftText.setText(R.string.wifi);
		this.leftText.setVisibility(View.VISIBLE);
		this.rightText.setText(R.string.g3);
		this.rightText.setVisibility(View.VISIBLE);
		this.leftCheckBox.setVisibility(View.VISIBLE);
		this.leftCheckBox.setClickable(true);
		this.leftCheckBox.setOnClickListener(this);
		this.rightCheckBox.setVisibility(View.VISIBLE);
		this.rightCheckBox.setClickable(true);
		this.rightCheckBox.setOnClickListener(this);
	}

	@Override
	protected <T extends StorageRecord> void bindView(int position, T record,
			ListItem item) {
		// Only the first two row checkboxes are used, the first mirroring selected3g and the
		// second selectedWifi; the third box and the container stay hidden.
		ImageItemViewHolder holder = (ImageItemViewHolder) item;
		ProcessNetSummary summary = (ProcessNetSummary) record;
		holder.firstText.setText(summary.name);
		holder.firstCheckBox.setClickable(true);
		holder.secondCheckBox.setClickable(true);
		holder.secondCheckBox.setVisibility(View.VISIBLE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		holder.container.setVisibility(View.GONE);
		holder.firstCheckBox.setChecked(summary.selected3g);
		holder.secondCheckBox.setChecked(summary.selectedWifi);
		loadImageByName(holder.firstImage, position, summary.appName);
		itemsBound = true;

	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onDataLoaded(Loader loader, List data) {
		// After the base class takes the loaded rows, the header boxes are resynced to them.
		super.onDataLoaded(loader, data);
		updateCheckStates();
	}

	@Override
	public void onChildClick(View expandView, int groupPosition, int childId) {
		int viewId = expandView.getId();
		// The CheckBox has already toggled itself on click, so flipping it back restores what was
		// shown and no flag changes.
		if (!rootAvailable) {
			Toast.makeText(context, context.getString(R.string.root_error),
					Toast.LENGTH_SHORT).show();
			if (expandView instanceof CheckBox) {
				CheckBox cb = (CheckBox) expandView;
				cb.setChecked(!cb.isChecked());
			}

		} else {
			// groupPosition picks the flag: 3 toggles selected3g and 4 toggles selectedWifi of the
			// row at childId. Any other value changes nothing but still runs the update task and
			// refresh below.
			switch (groupPosition) {
			case 3:
				summaries.get(childId).selected3g = summaries.get(childId).selected3g ? false
						: true;
				break;
			case 4:
				summaries.get(childId).selectedWifi = summaries.get(childId).selectedWifi ? false
						: true;
				break;
			default:
				break;
			}
			startUpdateTask();
			adapter.notifyDataSetChanged();
			// Runs last so the header boxes reflect the flag just flipped; one row turned off
			// clears its header box.
			updateCheckStates();
		}
	}

	@Override
	public void onBackPressed() {
		if (itemsBound) {
			startLoadTask();
		}
		super.onBackPressed();
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		// Builds the rows and returns the shared summaries list. Rows whose appName equals this
		// package are dropped; the rest get the current date stamped on them with today's and this
		// month's totals for their uid, and the array is sorted with FlowFireWallComparator.
		ProcessNetSummary[] tmpSummaries = null;
		try {
			// 获取应用流量，不显示自己，然后排序
			// the result of configure is ignored here
			if (NetMonitorController.configure(context, rootAvailable, false))
				;
			ProcessNetSummary[] loadedSummaries = NetAppListProvider.loadAppInfos(context, true);
			List<ProcessNetSummary> loadSummary = new ArrayList<ProcessNetSummary>();
			for (int i = 0; i < loadedSummaries.length; i++) {
				if (!loadedSummaries[i].appName
						.equals(context.getPackageName())) {
					loadSummary.add(loadedSummaries[i]);
				}
			}
			tmpSummaries = new ProcessNetSummary[loadSummary.size()];
			// 转换为数组
			for (int i = 0; i < loadSummary.size(); i++)
				tmpSummaries[i] = loadSummary.get(i);

			// If interrupted here, the catch skips the totals and the sort, and the unstamped,
			// unsorted rows are still copied into summaries below.
			Thread.sleep(1000);
			// 获取当前时间，填充流量值
			Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
					Locale.getDefault());
			cal.setTime(new Date());
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so January is stored in tempMonth and passed to the
			// totals lookups as 0.
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			if (tmpSummaries != null) {
				for (ProcessNetSummary summary : tmpSummaries) {
					summary.tempDay = day;
					summary.tempMonth = month;
					summary.tempYear = year;
					summary.todayValue = summaryEntry.getDayTotal(summary.uid,
							year, month, day);
					summary.monthValue = summaryEntry.getMonthTotal(summary.uid,
							year, month);
				}
			}

			// 排序
			Arrays.sort(tmpSummaries, new FlowFireWallComparator(this));
		} catch (InterruptedException e) {
			// interrupted: keep the entries gathered so far
		}
		// Refilled in place so every holder of the list sees the new rows; if summaries is still
		// null, nothing is copied and null is returned.
		if (this.summaries != null) {
			this.summaries.clear();
			if (tmpSummaries != null && tmpSummaries.length > 0) {
				for (ProcessNetSummary sum : tmpSummaries) {
					summaries.add(sum);
				}
			}
		}

		return summaries;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// summaries must exist before the base setup starts the loader, because getItems only
		// refills it when it is not null.
		summaries = new ArrayList<ProcessNetSummary>();
		// rootAvailable still holds its initial false here, because initState sets it only on the
		// next line.
		NetMonitorController.initMonitor(context, rootAvailable);
		NetMonitorController.startMonitor(context, true);
		initState();
		super.onActivityCreated(savedInstanceState);
		this.setupAdapter(ImageItemViewHolder.class, this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Routes the loader result through onDataLoaded so the header boxes are resynced too.
		onDataLoaded(loader, (List) data);
	}

	@Override
	public void onClick(View v) {
		if (!rootAvailable) {
			Toast.makeText(context, context.getString(R.string.root_error),
					Toast.LENGTH_SHORT).show();
			if (v instanceof CheckBox) {
				CheckBox cb = (CheckBox) v;
				cb.setChecked(!cb.isChecked());
			}

		} else {
			// A header box applies its new checked state to every row: the left box sets
			// selected3g and the right box sets selectedWifi. Checking the right box with 4 rows
			// sets selectedWifi true on all 4, so updateCheckStates is not needed afterwards.
			switch (v.getId()) {
			case R.id.include_item_group_check_btn:
				for (int i = 0; i < summaries.size(); i++) {
					ProcessNetSummary summary = summaries.get(i);
					if (((CheckBox) v).isChecked()) {
						summary.selected3g = true;
					} else {
						summary.selected3g = false;
					}
				}
				break;
			case R.id.include_item_group_check_btn2:
				for (int i = 0; i < summaries.size(); i++) {
					ProcessNetSummary summary = summaries.get(i);
					if (((CheckBox) v).isChecked()) {
						summary.selectedWifi = true;
					} else {
						summary.selectedWifi = false;
					}
				}
				break;
			default:
				break;
			}
			startUpdateTask();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onResult(boolean result) {
	}

	/**
	 * Both branches save the allowed uids first. If the monitor is already on, it is reconfigured
	 * and re-enabled, and the applied toast shows only when both calls return true. Otherwise the
	 * enable message shows and the monitor is only configured, never enabled here.
	 */
	final void applyNetMonitor() {
		if (NetMonitorController.isMonitoring(context)) {
			NetAppListProvider.saveAllowedUids(context);
			if (NetMonitorController
					.configure(context, this.rootAvailable, true)) {
				if (NetMonitorController.enableMonitor(context, true,
						this.rootAvailable)) {
					Toast.makeText(context, R.string.monitor_applied_msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			NetAppListProvider.saveAllowedUids(context);
			Toast.makeText(context, R.string.monitor_enable_msg,
					Toast.LENGTH_SHORT).show();
			NetMonitorController.configure(context, this.rootAvailable, true);
		}
	}

}

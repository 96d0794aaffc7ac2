/*
 * Lists the apps that used network traffic this month in a loader-backed list, ordered by
 * FlowAppListComparator. getItems loads per-app summaries from NetAppListProvider, skips this
 * app's own package, stamps each with today's date, fills today and month totals from the
 * processNetSummary storage, and keeps only apps with a positive month total. bindItem then shows
 * each row's name, formatted month total and icon, hiding the other widgets. Clicks and long
 * clicks have no effect.
 */
package project.rising.ui.fragment.netmgr;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.module.function.netmonitor.NetAppListProvider;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.function.netmonitor.storage.ProcessNetSummaryEntry;
import com.module.sqlite.storage.record.StorageRecord;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class FlowAppListFragment extends BaseListLoaderFragment implements
		ExpandGroupItemListener {

	private ProcessNetSummaryEntry summaryStorage;

	@Override
	protected <T extends StorageRecord> void bindItem(int position, T item,
			ListItem listItem) {

		// Rows use ImageItemViewHolder, as set up in onActivityCreated, and items come from
		// getItems as ProcessNetSummary, which is why both casts match this fragment's data.
		ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
		ProcessNetSummary summary = (ProcessNetSummary) item;

		// first text
		holder.firstText.setText(summary.name);

		// second text
		holder.secondText.setVisibility(View.VISIBLE);
		// Month total was filled in getItems; formatMonthValue turns it into display text.
		holder.secondText.setText(summary.formatMonthValue(summary.monthValue));

		// first check box
		holder.firstCheckBox.setVisibility(View.GONE);

		// second check box
		holder.secondCheckBox.setVisibility(View.GONE);

		// third image
		holder.thirdImage.setVisibility(View.GONE);

		// third check box
		holder.thirdCheckBox.setVisibility(View.GONE);

		// first image
		loadImageByName(holder.firstImage, position, summary.appName);
	}

	@Override
	public void onDataLoaded(Loader<List<? extends StorageRecord>> loader,
			List<? extends StorageRecord> items) {

		super.onDataLoaded(loader, items);
	}

	@Override
	public void onLoadFinished(Loader<List<? extends StorageRecord>> loader,
			List<? extends StorageRecord> items) {
		// Load results are routed through onDataLoaded, which here just defers to the base class.
		onDataLoaded(loader, items);
	}

	@Override
	public void onChildClick(View groupView, int groupPosition,
			int childPosition) {

	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		return false;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {

		// Header shows the app traffic list title and the top area is hidden for this screen.
		headerView.setTitle(R.string.sysmgr_app_flow_list);
		topLayout.setVisibility(View.GONE);
	}

	@Override
	public List<? extends StorageRecord> getItems() {

		// Passing true to loadAppInfos selects the provider's variant used for this list; the
		// array is walked in full below.
		ProcessNetSummary[] summarys = NetAppListProvider.loadAppInfos(context,
				true);

		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		Date date = new Date();
		calendar.setTime(date);
		// Day, month and year are read once so every app is totaled for the same date; month is
		// zero-based as Calendar.MONTH returns it and is passed to storage that way.
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		List<ProcessNetSummary> list = new ArrayList<ProcessNetSummary>();

		for (int i = 0; i < summarys.length; i++) {
			// This application's own entry is excluded by comparing against its package name.
			if (!summarys[i].appName.equals(context.getPackageName())) {
				summarys[i].tempDay = day;
				summarys[i].tempMonth = month;
				summarys[i].tempYear = year;
				summarys[i].todayValue = summaryStorage.getDayTotal(
						summarys[i].uid, year, month, day);
				summarys[i].monthValue = summaryStorage.getMonthTotal(
						summarys[i].uid, year, month);
				// Apps with a month total of zero or less are dropped, so if none used traffic the
				// list comes back empty.
				if (summarys[i].monthValue > 0) {
					list.add(summarys[i]);
				}
			}
		}

		// Copied into an array so Arrays.sort can order it with FlowAppListComparator.
		ProcessNetSummary[] temp = new ProcessNetSummary[list.size()];
		for (int i = 0; i < list.size(); i++) {
			temp[i] = list.get(i);
		}
		Arrays.sort(temp, new FlowAppListComparator(this));

		// Rebuilt as a StorageRecord list, the element type the loader and bindItem expect.
		List<StorageRecord> items = new ArrayList<StorageRecord>();
		if (temp != null && temp.length > 0) {
			for (ProcessNetSummary sum : temp) {
				items.add(sum);
			}
		}
		return items;
	}

	/**
	 * summaryStorage is assigned before the base setup starts the loader, whose getItems reads it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Storage is looked up by the name "processNetSummary" in the application database and
		// cast to ProcessNetSummaryEntry.
		summaryStorage = ((ProcessNetSummaryEntry) AntiVirusApplication.getDatabase()
				.getListener("processNetSummary"));
		super.onActivityCreated(savedInstanceState);
		// Rows are created as ImageItemViewHolder, the type bindItem casts to.
		setupAdapter(ImageItemViewHolder.class, this);
	}
}

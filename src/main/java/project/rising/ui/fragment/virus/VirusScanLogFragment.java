/*
 * Lists stored scan log entries, one row per group returned by the engine's ScanRecordManager,
 * showing the time and the scanned and killed counts. Tapping a row toggles its expanded state in
 * checkedStates, which bindItem reads to show the row's buttons; action 0 deletes the entry and
 * action 2 opens its details in FunctionListActivity. virusScanner is obtained in
 * onActivityCreated after the engine is executed with the application database, and getItems reads
 * it whenever the list reloads, including on every resume. progressLayout is enabled only while
 * the list holds rows.
 */
package project.rising.ui.fragment.virus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.virusscan.ScanRecordManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusScanLog;
import com.module.sqlite.storage.record.StorageRecord;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

/**
 * 病毒查杀日志
 */
public class VirusScanLogFragment extends BaseListLoaderFragment implements
		ExpandGroupItemListener {
	/**
	 * Formats each entry's date for the row's first line.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Maps list position to expanded state; a missing key means collapsed.
	 */
	private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();// 记录哪个item被选中
	/**
	 * Null until onActivityCreated assigns it, and stays null if engine execution throws there.
	 */
	ScanRecordManager virusScanner;

	// 确认对话框
	final void showClearConfirm() {
		// The negative button carries the confirm label with DeleteConfirmListener, and the
		// positive button carries the cancel label with DeleteCancelListener.
		CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
		dialogBuilder.setTitle(R.string.home_btn_antivirus);
		dialogBuilder.setMessage(R.string.virus_scan_ensure_clear_msg);
		dialogBuilder.setNegativeButton(getString(R.string.notset_confirm),
				new DeleteConfirmListener(this));
		dialogBuilder.setPositiveButton(getString(R.string.notset_cancel),
				new DeleteCancelListener(this));
		dialogBuilder.create().show();
	}

	@Override
	protected void initData() {
		topLayout.setVisibility(View.GONE);
	}

	@Override
	protected <T extends StorageRecord> void bindItem(int position, T t,
			ListItem item) {
		ImageItemViewHolder holder = (ImageItemViewHolder) item;
		VirusScanLog entity = (VirusScanLog) t;

		// Row text is assembled from string resources around the two counts, so its wording comes
		// from the resources.
		String content = context.getString(R.string.zy_007)
				+ entity.scanCount
				+ context.getString(R.string.zy_008)
				+ context.getString(R.string.scanend_virus_5)
				+ entity.killCount
				+ context.getString(R.string.zy_009);

		holder.firstText.setText(dateFormat.format(entity.date));
		final int index = position;
		holder.secondText.setText(content);

		holder.secondText.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setVisibility(View.GONE);
		holder.firstImage.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
		holder.secondButton.setText(getResources().getString(R.string.rising_clear));
		holder.fourthButton.setText(getResources().getString(
				R.string.details));
		holder.thirdButton.setVisibility(View.GONE);

		// A missing entry counts as collapsed; the container holding the buttons is shown only
		// when expanded.
		boolean checked = (checkedStates.get(index) == null) ? false
				: checkedStates.get(index);
		holder.container.setVisibility(checked ? View.VISIBLE : View.GONE);
		// The details button is only set while the row is expanded, and it is disabled when the scan
		// killed nothing.
		if (checked) {
			if (entity.killCount == 0) {
				holder.fourthButton.setEnabled(false);
			} else {
				holder.fourthButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onDataLoaded(Loader<List<? extends StorageRecord>> loader,
			List<? extends StorageRecord> t) {
		super.onDataLoaded(loader, t);
		// progressLayout is usable only when rows exist; onChildClick disables it again when the
		// last row is deleted.
		if (items.size() == 0) {
			progressLayout.setEnabled(false);
		} else {
			progressLayout.setEnabled(true);
		}
	}

	@Override
	public void onChildClick(View view, int action, int position) {
		// Action 0 deletes the entry and action 2 opens its details; any other action does
		// nothing.
		VirusScanLog item = (VirusScanLog) items.get(position);
		if (action == 0) {
			// The record and the entries stored under its id are both deleted, but only the row
			// count from deleteRecords decides whether the list changes.
			int row = virusScanner.deleteRecords(new long[] { (int) item.id });
			virusScanner.deleteByType((int) item.id);
			if (row > 0) {
				items.remove(position);
				// Expanded state is keyed by position, so the flags of the later rows shift down
				// by one with them.
				for (int i = position; i < items.size(); i++) {
					checkedStates.put(i, checkedStates.get(i + 1));
				}
				// Drops the key left over at the old last position. E.g. with 3 rows, deleting row
				// 0 copies state 1 to 0 and state 2 to 1, then removes key 2.
				checkedStates.remove(items.size());
				adapter.notifyDataSetChanged();
				if (items.size() <= 0) {// 如果全都删除了，让删除按钮不可点击
					progressLayout.setEnabled(false);
				}
			}
		} else if (2 == action) {
			// Opens FunctionListActivity with list type 102, passing the entry's id as parent
			// along with its date.
			Intent intent = new Intent(context, FunctionListActivity.class);
			intent.putExtra("FunctionListType", 102);
			intent.putExtra("parent", item.id);
			intent.putExtra("date", item.date);
			startActivity(intent);
		}
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Toggles the tapped row, so the first tap on a row expands it; the redraw makes bindItem
		// apply the new state.
		checkedStates.put(position, (checkedStates.get(position) == null) ? true
				: !checkedStates.get(position));
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void initViews() {
		setLoadingVisible(true);
		firstText.setText(R.string.multimaid_virus_scan_log);
		progressLayout.setOnClickListener(new ScanLogClickListener(this));
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public List<? extends StorageRecord> getItems() {
		// Called on each load and depends on virusScanner having been set in onActivityCreated.
		return virusScanner.listGroups();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.antivirus_log_prompt);
		setupAdapter(ImageItemViewHolder.class, this);
		// The engine is executed with the application database before its result store is taken;
		// an exception is only printed, leaving virusScanner unset.
		VirusEngine vse = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN
						.asModule());
		try {
			vse.execute(new Object[] { AntiVirusApplication.getDatabase() });
			virusScanner = vse.getResultStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Unchecked cast: the loader is expected to deliver the list produced by getItems.
		onDataLoaded(loader, (List<? extends StorageRecord>) data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes made while the fragment was not visible.
		reload();
	}
}

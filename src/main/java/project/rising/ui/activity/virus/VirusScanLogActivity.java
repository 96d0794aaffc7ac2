/*
 * Shows the stored scan logs from the engine's result store, reloaded on every resume. Each row
 * can be marked, deleted, or opened in LogDetailsActivity, and all rows can be deleted through a
 * confirm dialog. checkedItems maps a list position to its mark and is kept in step with items:
 * onResume seeds it with false, a click toggles it, and a delete shifts it.
 */
package project.rising.ui.activity.virus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.virusscan.ScanRecordManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusScanLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseExpandListActivity;
import project.rising.ui.dialog.CustomDialogBuilder;

/** 病毒扫描日志列表. */
public class VirusScanLogActivity extends BaseExpandListActivity {
	/** 日志日期格式. */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/** 日志存储器. */
	ScanRecordManager logStorage;
	/** 被检视的项目. */
	Map<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();

	/** 处理点击列表项删除或查看日志详情. */
	final void handleItemAction(int position, int itemAction) {
		@SuppressWarnings("unchecked")
		VirusScanLog record = (VirusScanLog) items
				.get(position);
		// 删除数据库中的数据。
		if (itemAction == 0) {
			// deleteRecords and deleteByType both take the record id, and the row leaves the list
			// only when deleteRecords reports more than zero rows.
			int reslt = logStorage.deleteRecords(new long[] { (int) record.id });
			logStorage.deleteByType((int) record.id);
			if (reslt > 0) {
				items.remove(position);
				// Marks are keyed by position, so marks for later rows shift down by one when a
				// row is removed.
				for (int i = position; i < items.size(); i++) {
					// Example: with four rows, deleting position 1 moves the marks of positions 2
					// and 3 to 1 and 2.
					checkedItems.put(i, checkedItems.get(i + 1));
				}
				// The key one past the new last position is dropped, here 3, so no mark is left
				// for a row that no longer exists.
				checkedItems.remove(items.size());
				adapter.notifyDataSetChanged();
				if (items.size() <= 0) {
					// An empty list disables delete-all.
					deleteAllButton.setEnabled(false);
				}
			}
		}
		// 查看日志详情
		else if (1 == itemAction) {
			Intent intent = new Intent(this, LogDetailsActivity.class);
			// The detail screen gets the same parent and date extras that VirusScanActivity sends.
			intent.putExtra("parent", record.id);
			intent.putExtra("date", record.date);
			startActivity(intent);
		}

	}

	/**
	 * 删除所有日志
	 */
	final void showDeleteAllDialog() {
		CustomDialogBuilder builder = new CustomDialogBuilder(context2);
		builder.setTitle(R.string.dialog_prompt_title);
		builder.setMessage(R.string.delete_all_scan_log);
		builder.setPositiveButton(getString(R.string.ok), new DeleteConfirmListener(this));
		builder.setNegativeButton(getString(R.string.cancel), new DeleteCancelListener(
				this));
		builder.create().show();

	}

	@Override
	protected void initData() {
		adapter = new ScanLogAdapter(this, this,
				items);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// get returns null for a position that was never seeded, and unboxing it throws, so
		// onResume must have seeded every row.
		checkedItems.put(position, !checkedItems.get(position));
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {
		deleteAllButton.setText(R.string.delete_all_str);
		deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMiddleTitleRes(R.string.antivirus_log_prompt);
		listView.setFocusable(true);
		VirusEngine engine = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.getKey());
		// 构建引擎对象
		try { engine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("VirusScanLogActivity", ex); }
		// The result store is taken after execute, even when execute failed and was logged.
		logStorage = engine.getResultStore();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<VirusScanLog> tracks = new ArrayList<VirusScanLog>();
		tracks = logStorage.listGroups();
		// removeAll with the list itself empties it before the new groups are added.
		items.removeAll(items);
		items.addAll(tracks);
		for (int i = 0; i < tracks.size(); i++) {
			// Marks start false for each reloaded row, and positions beyond the new list keep
			// older keys.
			checkedItems.put(i, false);
		}
		if (items.size() == 0) {
			deleteAllButton.setEnabled(false);
		} else {
			deleteAllButton.setEnabled(true);
		}

		this.adapter.notifyDataSetChanged();
	}
}

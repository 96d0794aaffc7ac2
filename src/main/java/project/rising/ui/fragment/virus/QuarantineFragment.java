/*
 * Lists quarantined files and lets the user delete or restore each one. onActivityCreated starts
 * the virus-scan engine with the app database and stores the engine's quarantine manager in
 * storage. onResume then reloads the list, which pulls records through getItems. bindItem fills
 * each row with the quarantine time, the normalized virus name and the original path. Row button
 * presses come back through onChildClick, which passes the position to handleAction, and
 * handleAction updates the file, the stored record and the in-memory items together before
 * refreshing the adapter.
 */
package project.rising.ui.fragment.virus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.virusscan.VirusDbManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.QuarantineModel;
import com.module.sqlite.storage.record.StorageRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.CheckBoxItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.R;

public class QuarantineFragment extends BaseListLoaderFragment implements
		ExpandGroupItemListener {
	/**
	 * Formats quarantine times, given as milliseconds since the epoch, in the device's default
	 * time zone; shared by all instances.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Set in onActivityCreated; getItems and handleAction both use it, so both depend on
	 * onActivityCreated having run first.
	 */
	private VirusDbManager storage;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		topLayout.setVisibility(View.GONE);
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		return storage.listRecords();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	@Override
	protected <T extends StorageRecord> void bindItem(int position, T item,
			ListItem viewItem) {
		CheckBoxItemViewHolder holder = (CheckBoxItemViewHolder) viewItem;
		QuarantineModel model = (QuarantineModel) item;
		String dateText = context.getString(R.string.virus_scan_time);
		String virusText = context.getString(R.string.virus_scan_name);
		String locationText = context
				.getString(R.string.virus_scan_path);
		holder.firstText
				.setText(String.format("%s:%s", dateText, formatTime(model.date)));
		holder.fourthText
				.setText(String.format("%s:%s", virusText,
						VirusEngine.normalizeVirusName(model.virus)));
		holder.fourthText.setTextColor(getResources().getColor(
				R.color.black));
		holder.sixthText
				.setText(String.format("%s:%s", locationText, model.originalPath));
		holder.sixthText.setVisibility(View.VISIBLE);
		holder.secondButton.setText(R.string.delete_str);
		holder.fourthButton.setText(R.string.restore_to_phone);
		holder.thirdButton.setVisibility(View.GONE);
		holder.container.setVisibility(View.VISIBLE);
	}

	private String formatTime(long start) {
		return dateFormat.format(new Date(start));
	}

	@Override
	public void onChildClick(View v, int action, int position) {
		if (action == 0) { // Delete
			handleAction(position, QuarantineFragment$EQuarantineType.DELETE);
		} else if (1 == action) { // No action
		} else if (2 == action) { // Restore
			handleAction(position, QuarantineFragment$EQuarantineType.RESTORE);
		}
	}

	private void handleAction(int position, QuarantineFragment$EQuarantineType type) {
		// Positions index items, the list loaded from storage.listRecords; entries that are not
		// QuarantineModel are ignored.
		Object item = items.get(position);
		if (item instanceof QuarantineModel) {
			QuarantineModel model = (QuarantineModel) item;
			if (QuarantineFragment$EQuarantineType.RESTORE == type) {
				// Restore writes the quarantined copy back to originalPath through encryptFile;
				// only a result of 0 drops the record and the row, so a failed restore leaves both
				// in place.
				int result = storage.encryptFile(model.quarantine,
						model.originalPath);
				if (result == 0) {
					storage.deleteRecords(new long[] { model.id });
					// The int overload removes by index, unlike the object overload used in the
					// delete branch.
					items.remove(position);
				}
			} else if (QuarantineFragment$EQuarantineType.DELETE == type) {
				// Delete removes the quarantined file if it is present, and drops the record and
				// row even when the file was already gone or could not be deleted.
				File file = new File(model.quarantine);
				if (file.exists()) {
					file.delete();
				}
				storage.deleteRecords(new long[] { model.id });
				items.remove(item);
			}
			// Refreshes the list after either branch, including a failed restore where nothing
			// changed.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(getString(R.string.antivirus_qurantent_str));
		setupAdapter(CheckBoxItemViewHolder.class, this);
		VirusEngine engine = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.asModule());
		// Engine start-up errors are only printed; the quarantine manager is still taken from the
		// engine afterwards.
		try {
			engine.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		storage = engine.getQuarantineManager();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so the list matches the store; Android calls this after
		// onActivityCreated, so storage is already set.
		reload();
	}
}

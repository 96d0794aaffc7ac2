/*
 * Entry screen for backup and restore. It shows three arrow rows (back up, restore, change
 * password) that open other screens, and a status area whose color and texts come from the backup
 * engine. onActivityCreated fetches and starts the engine and sets the title, icon and action
 * listener. updateBackupStatus dereferences the engine, so it must run only after that. Returning
 * from the backup settings screen with RESULT_OK refreshes the status. While the fragment is
 * resumed, a delayed message is queued for refreshHandler.
 */
package project.rising.ui.fragment.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.module.function.backup.CloudyBackupEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.R;

public class BackupRecoverFragment extends BaseFunctionFragment {

	/**
	 * Row order: loadData adds one arrow row per entry in this order.
	 */
	private int[] itemTitleIds = { R.string.cloudy_backup, R.string.cloudy_recover, R.string.modify_pwd };
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	private CloudyBackupEngine backupModule;
	/**
	 * Its pending messages are tied to the resume and pause cycle below.
	 */
	private Handler refreshHandler = new BackupRefreshHandler(this);

	/**
	 * The color shows warning when the engine says a backup is possible and good otherwise. The
	 * texts depend on the username: null gives the never-backed-up pair, and otherwise restore
	 * availability picks the over-months or ok title.
	 */
	public void updateBackupStatus() {
		if (backupModule.canBackup()) {
			setStateColor(R.color.function_warning_bg_color);
		} else {
			setStateColor(R.color.function_good_bg_color);
		}
		if (backupModule.getUsername() == null) {
			setButtonText(getString(R.string.backup_never),
					getString(R.string.backup_suggest));
		} else {
			if (backupModule.canRestore()) {
				// Only the first ten characters of the username go into the last-time text: a
				// 14-character value is cut to 10, and a 6-character value is used whole.
				setButtonText(getString(R.string.backup_over_months),
						String.format(getString(R.string.backup_last_time),
								backupModule.getUsername().subSequence(0, Math.min(10, backupModule.getUsername().length()))));
			} else {
				setButtonText(getString(R.string.backup_ok),
						String.format(getString(R.string.backup_last_time),
								backupModule.getUsername().subSequence(0, Math.min(10, backupModule.getUsername().length()))));
			}
		}
	}

	/**
	 * Only group 0 is handled, which is the one group loadData adds. Item 0 opens settings type 12
	 * for a result, item 1 opens settings type 13, and item 2 opens content type 6.
	 */
	public void onSettingItemClick(View view, int groupIndex, int itemIndex) {
		switch (groupIndex) {
		case 0:
			switch (itemIndex) {
			case 0:
				Intent intent = new Intent(activity, FunctionSettingActivity.class);
				intent.putExtra("FunctionSettingType", 12);
				// Request code 1 is matched in onActivityResult to refresh the status.
				startActivityForResult(intent, 1);
				break;
			case 1:
				intent = new Intent(activity, FunctionSettingActivity.class);
				intent.putExtra("FunctionSettingType", 13);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 6);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void loadData() {
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();
		for (int i = 0; i < itemTitleIds.length; i++) {
			FuncItem item = new FuncItem(getString(itemTitleIds[i]), null, BaseFragment$FuncItemType.ARROW);
			ItemLayoutCreator itemLayout = new ItemLayoutCreator(activity, ExpandItemView.class, item);
			items.add(itemLayout.createLayout());
		}
		// All rows go into group 0 with no title; clicks are routed through BackupItemListener.
		addExpandGroup(getActivity(), null, 0, items, new BackupItemListener(this));
	}

	@Override
	public void refreshUi() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The engine is started with the application database before anything reads backup state.
		backupModule = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
		backupModule.execute(new Object[] { AntiVirusApplication.getDatabase() });

		setTitleRes(R.string.title_backup_recover);
		setFunctionType(R.drawable.func_icon_backup);
		setItemText(0, getResources().getString(R.string.backup_now));
		setActionListener(new BackupSettingClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, or any request code other than 1, leaves the status
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				updateBackupStatus();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		// Drops every pending message and callback so that no refresh runs while the fragment is
		// paused.
		refreshHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Queues one refresh message 500 ms after each resume; onPause cancels it if the fragment
		// leaves first.
		refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 500);
	}
}

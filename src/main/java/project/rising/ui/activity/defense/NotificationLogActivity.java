/*
 * Shows the notification log for the notification permission and lets the user allow, reject or
 * clear a pending notification, or delete a handled ad record or uninstall its app. Each onResume
 * rebuilds items through setupListView. Pending notifications from DefenseEngine come first,
 * followed by ad log records from the engine. checkedItems holds a toggle per list position and is
 * kept aligned with items when a record is deleted. The adapter calls handleDeal, which dispatches
 * on the item's NotificationType and the chosen LOG_DEAL. Allow and reject choices are persisted
 * in AppActiveDefense storage under the NOTIFICATION permission type.
 */
package project.rising.ui.activity.defense;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.root.RootUtils;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.sqlite.storage.DaoGroup;
import com.module.function.defense.model.NotificationData;
import com.module.function.defense.model.NotificationData.NotificationType;
import com.module.function.defense.DefenseEngine;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.storage.AppActiveDefenseAdLogEntry;
import com.module.function.defense.storage.AppActiveDefenseEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BasePinnedHeaderListActivity;

/**
 * ClassName: NotificationLogActivity
 * <p/>
 * Function: 通知日志
 */
public class NotificationLogActivity extends BasePinnedHeaderListActivity {

	private DaoGroup storage;
	private AppActiveDefenseEntry defenseStorage;
	private AppActiveDefenseAdLogEntry adLogStorage; // 广告拦截日志
	/**
	 * Maps a list position to its toggled state. It is rebuilt in setupListView and shifted left
	 * in deleteRecord.
	 */
	SparseBooleanArray checkedItems = new SparseBooleanArray();
	private DefenseEngine defenseEngine;
	/**
	 * Formats record timestamps to minute precision for the content line of handled records.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@Override
	protected void initData() {
		adapter = new NotificationLogAdapter(this, this, items);
		listView.setAdapter(adapter);
		// The adapter also serves as the list's scroll listener.
		listView.setOnScrollListener((NotificationLogAdapter) adapter);
	}

	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// SparseBooleanArray.get returns false for a missing key, so the first click on any
		// position sets it to true.
		checkedItems.put(position, !checkedItems.get(position));
		((NotificationLogAdapter) adapter).refresh();
	}

	@Override
	protected void initViews() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMiddleTitleRes(R.string.manager_notification_txt);
		storage = AntiVirusApplication.getDatabase();
		defenseEngine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		// The engine is run against the database before storages are looked up. A failure is only
		// logged and the screen still opens.
		try { defenseEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("NotificationLogActivity", ex); }
		defenseStorage = (AppActiveDefenseEntry) storage
				.getListener("AppActiveDefense");
		adLogStorage = (AppActiveDefenseAdLogEntry) storage
				.getListener("AppActiveDefenseAdLog");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setupListView();
	}

	private void dismissNotification(int position) {
		Object itemObject = items.get(position);
		if (itemObject instanceof NotificationData) {
			NotificationData data = ((NotificationData) itemObject);
			RootUtils.sendRootCommand(
					data.packageName, null, data.id);
		}
	}

	private void setPermission(int position, boolean isReject) {
		Object itemObject = items.get(position);
		if (itemObject instanceof NotificationData) {
			NotificationData data = ((NotificationData) itemObject);
			// flags 1 marks the item rejected and 0 marks it allowed. This is the same flag
			// setupListView derives from stored state.
			data.flags = (isReject ? 1 : 0);

			// An existing row for the package and NOTIFICATION type is updated. Otherwise a new
			// row is inserted.
			AppActiveDefense app = defenseStorage.findByPackageAndType(data.packageName,
					DefenseEngine.EPermissionType.NOTIFICATION.ordinal());

			if (app != null) {
				defenseStorage.updateTypeAndState(
						(int) app.id,
						DefenseEngine.EPermissionType.NOTIFICATION.ordinal(),
						isReject ? DefenseEngine.ERejectType.REJECT.ordinal()
								: DefenseEngine.ERejectType.ALLOW.ordinal());
			} else {
				defenseStorage
						.insertEntry(data.packageName,
								DefenseEngine.EPermissionType.NOTIFICATION.ordinal(),
								isReject ? DefenseEngine.ERejectType.REJECT
										.ordinal()
										: DefenseEngine.ERejectType.ALLOW
												.ordinal());
			}
		}
	}

	/**
	 * Pending notifications accept allow, reject and clear, while records accept delete and
	 * uninstall. Any other pairing is ignored. Allow and reject only redraw the list because the
	 * item stays in place. Clear rebuilds the whole list.
	 */
	void handleDeal(NotificationType type, LOG_DEAL deal, int position) {
		if (NotificationType.NOTIFICATION_SHOWED == type) {
			switch (deal) {
			case LOG_ALLOW:
				setPermission(position, false);
				adapter.notifyDataSetChanged();
				break;
			case LOG_REJECT:
				setPermission(position, true);
				adapter.notifyDataSetChanged();
				break;
			case LOG_CLEAR:
				dismissNotification(position);
				setupListView();
				break;
			default:
				break;
			}
		} else if (NotificationType.NOTIFICATION_RECORD == type) {
			switch (deal) {
			case LOG_RECORD_DELETE:
				deleteRecord(position);
				break;
			case LOG_UNINSTALL:
				uninstallApp(position);
				break;
			default:
				break;
			}
		}
	}

	private void setupListView() {

		List<NotificationData> itemData = DefenseEngine
				.getActiveNotifications(this);
		if (itemData != null) {
			for (int i = 0; i < itemData.size(); i++) {
				// Every pending notification gets the same title, which separates it from handled
				// records.
				itemData.get(i).title = getString(R.string.activedefense_permission_ad_log_title1);
				AppActiveDefense app = defenseStorage
						.findByPackageAndType(itemData.get(i).packageName,
								DefenseEngine.EPermissionType.NOTIFICATION
										.ordinal());

				// A stored state of 2 for this package shows the notification as rejected (flags
				// 1).
				if (app != null && app.state == 2) {
					itemData.get(i).flags = 1;
				}

				// Notifications whose package name contains this app's own package are dropped.
				// Decrementing i re-examines the element that shifted into the freed slot. For
				// example, removing index 3 moves old index 4 to 3, and i returns to 3 after the
				// loop increment.
				if (itemData.get(i).packageName
						.contains(getPackageName())) {
					itemData.remove(i);
					i--;
				}
			}

			// 未处理的通知日志
			items.removeAll(items);
			items.addAll(itemData);
			List<NotificationData> records = loadRecords();

			// 已经存在的处理过的日志
			if (records != null) {
				for (int i = 0; i < records.size(); i++) {
					Date date = new Date(records.get(i).timestamp);
					records.get(i).content = dateFormat.format(date);
					records.get(i).title = getString(R.string.activedefense_permission_ad_log_title2);

					// A record is dropped when PhoneInfo finds no application info for its
					// package, using the same decrement as above.
					if (PhoneInfo.getApplicationInfo2(context2,
							records.get(i).packageName) == null) {
						records.remove(i);
						i--;
					}
				}

				items.addAll(records);
			}

			checkedItems.clear();
			// Only pending positions are reset explicitly. Record positions read as false through
			// the array's default.
			for (int i = 0; i < itemData.size(); i++) {
				checkedItems.put(i, false);
			}

			((NotificationLogAdapter) adapter).refresh();
		}
	}

	/**
	 * Function:删除广告通知拦截日志
	 * <p/>
	 */
	private void deleteRecord(int position) {
		Object itemObject = items.get(position);
		if (itemObject instanceof NotificationData) {
			long id = ((NotificationData) itemObject).id;

			// Only positive ids are removed from the ad log storage and from the list.
			if (id > 0) {
				adLogStorage.deleteById((int) id);
				// Toggles after the removed position move one slot left. For example, with 5
				// items, deleting position 2 leaves 4 items. The loop copies keys 3 and 4 into 2
				// and 3, and key 4 is then deleted.
				if (items.remove(position) != null) {
					for (int i = position; i < items.size(); i++) {
						checkedItems.put(i, checkedItems.get(i + 1));
					}
					checkedItems.delete(items.size());
					((NotificationLogAdapter) adapter).refresh();
				}
			}
		}
	}

	/**
	 * 加载本机已经处理过得广告记录
	 */
	private List<NotificationData> loadRecords() {
		// Returns null when no engine is available, and setupListView then shows only pending
		// notifications.
		List<NotificationData> records = null;

		if (defenseEngine != null) {
			records = defenseEngine.getAdLogRecords();
		}

		return records;
	}

	/**
	 * Function:卸载广告应用
	 * <p/>
	 */
	private void uninstallApp(int position) {
		Object itemObject = items.get(position);
		if (itemObject instanceof NotificationData) {
			NotificationData data = ((NotificationData) itemObject);

			// An item without a package name is ignored rather than passed to the uninstaller.
			if (!TextUtils.isEmpty(data.packageName)) {
				PhoneInfo.uninstallApp(this,
						data.packageName);
			}
		}
	}

	/**
	 * 通知日志的处理方式
	 */
	enum LOG_DEAL {
		/**
		 * 允许
		 */
		LOG_ALLOW,
		/**
		 * 拒绝
		 */
		LOG_REJECT,
		/**
		 * 清除
		 */
		LOG_CLEAR,
		/**
		 * 删除广告记录
		 */
		LOG_RECORD_DELETE,
		/**
		 * 卸载广告应用
		 */
		LOG_UNINSTALL;
	}
}

/*
 * Shows the main permission management screen, a single category of seven permission rows, each
 * with a count summary. onCreate runs the defense engine and starts LoadCountTask. initData
 * resolves the row titles and adds a PermissionCategoryLayout to the area layout. updateCounts
 * fills each row's summary from a map keyed by EPermissionType.getKey(), or with a waiting label
 * when no map is given. openPermissionSetting converts a tapped row into an EPermissionType
 * ordinal and opens PermissionAppSettingActivity for it.
 */
package project.rising.ui.activity.defense;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.defense.DefenseEngine;
import com.module.function.defense.DefenseEngine.EPermissionType;

import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.ItemLayout;

/**
 * 应用权限管理主界面
 */
public class PermissionManageActivity extends BaseSettingActivity {

	private PermissionCategoryLayout categoryLayout;
	private LoadCountTask loadTask;
	private String[] titles;
	private String[] descriptions;

	DefenseEngine defenseEngine;

	/**
	 * The order here fixes the row positions 0 to 6. updateCounts and the switch in
	 * openPermissionSetting assume this same order, and it also supplies the title for the opened
	 * screen.
	 */
	private final int[] titleRes = { R.string.permission_read_contacts,
			R.string.permission_read_messages,
			R.string.permission_read_calllogs,
			R.string.permission_read_device, R.string.permission_read_phone,
			R.string.permission_send_message,
			R.string.permission_notification_prompt };

	/**
	 * Rows are fetched by fixed positions 0 to 6, matching titleRes.
	 */
	void updateCounts(Map<String, Integer> counts) {
		ItemLayout contacts = categoryLayout.getItemLayout(0);
		contacts.setSummaryVisible(true);

		ItemLayout messages = categoryLayout.getItemLayout(1);
		messages.setSummaryVisible(true);

		ItemLayout calllogs = categoryLayout.getItemLayout(2);
		calllogs.setSummaryVisible(true);

		ItemLayout device = categoryLayout.getItemLayout(3);
		device.setSummaryVisible(true);

		ItemLayout phone = categoryLayout.getItemLayout(4);
		phone.setSummaryVisible(true);

		ItemLayout sendMessage = categoryLayout.getItemLayout(5);
		sendMessage.setSummaryVisible(true);

		ItemLayout notification = categoryLayout.getItemLayout(6);
		notification.setSummaryVisible(true);

		// A null map puts "(waiting)"-style text on every row. With a map, any missing key makes
		// get return null, which String.format renders as "(null)".
		if (counts != null) {
			contacts.setSummary(String.format(
					"(%d)",
					counts.get(EPermissionType.CONTACT.getKey())));

			messages.setSummary(String.format("(%d)",
					counts.get(EPermissionType.SMS.getKey())));

			calllogs.setSummary(String.format("(%d)",
					counts.get(EPermissionType.CALLLOG.getKey())));

			device.setSummary(String.format("(%d)",
					counts.get(EPermissionType.DEVICE.getKey())));

			phone.setSummary(String.format("(%d)",
					counts.get(EPermissionType.PHONENUMBER.getKey())));

			sendMessage.setSummary(String.format("(%d)",
					counts.get(EPermissionType.SENDSMS.getKey())));

			notification
					.setSummary(String.format(
							"(%d)",
							counts.get(EPermissionType.NOTIFICATION.getKey())));
		} else {
			contacts.setSummary(String.format("(%s)", getString(R.string.waitting)));

			messages.setSummary(String.format("(%s)", getString(R.string.waitting)));

			calllogs.setSummary(String.format("(%s)", getString(R.string.waitting)));

			device.setSummary(String.format("(%s)", getString(R.string.waitting)));

			phone.setSummary(String.format("(%s)", getString(R.string.waitting)));

			sendMessage.setSummary(String.format("(%s)", getString(R.string.waitting)));

			notification.setSummary(String.format("(%s)", getString(R.string.waitting)));
		}

	}

	private void bindViews() {

		titles = new String[titleRes.length];
		for (int i = 0; i < titleRes.length; i++) {
			titles[i] = getString(titleRes[i]);
		}

		// Descriptions are filled from the same resources as the titles, so each row's description
		// repeats its title.
		descriptions = new String[titleRes.length];
		for (int i = 0; i < titleRes.length; i++) {
			descriptions[i] = getString(titleRes[i]);
		}
	}

	@Override
	protected void initData() {
		bindViews();
		categoryLayout = new PermissionCategoryLayout(this,
				this, getString(R.string.permission_category_title), 0, 0,
				titles, descriptions);

		areaLayout.addView(categoryLayout);
	}

	@Override
	protected void initViews() {
		button.setVisibility(View.GONE);
	}

	/**
	 * 打开权限设置页面
	 */
	protected void openPermissionSetting(int parentItem, int childItem) {
		// Only the first category, index 0, opens a settings screen, and other categories do
		// nothing.
		if (parentItem == 0) {
			// permission stays -1 if childItem matches no case.
			int permission = -1;
			switch (childItem) {
			case 0:
				permission = EPermissionType.CONTACT.ordinal();
				break;

			case 1:
				permission = EPermissionType.SMS.ordinal();
				break;

			case 2:
				permission = EPermissionType.CALLLOG.ordinal();
				break;

			case 3:
				permission = EPermissionType.DEVICE.ordinal();
				break;

			case 4:
				permission = EPermissionType.PHONENUMBER.ordinal();
				break;
			case 5:
				permission = EPermissionType.SENDSMS.ordinal();
				break;
			case 6:
				permission = EPermissionType.NOTIFICATION.ordinal();
				break;
			default:
				break;
			}

			Intent intent = new Intent(this,
					PermissionAppSettingActivity.class);
			// NEW_TASK is set although the activity context could start it directly.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", getString(titleRes[childItem]));
			// The ordinal is sent as "type". PermissionAppSettingActivity reads it with a default
			// of -1 and converts it with EPermissionType.fromOrdinal.
			intent.putExtra("type", permission);
			this.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.permission_manage_title);
		defenseEngine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		try { defenseEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("PermissionManageActivity", ex); }
		// The count task gets this activity as both its constructor argument and its execute
		// parameter, and a new task starts on each create.
		loadTask = new LoadCountTask(this);
		loadTask.execute(this);
	}
}

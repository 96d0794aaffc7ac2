/*
 * Shows one expandable row per permission category with a bracketed app count, and opens the
 * per-app settings list when a row is tapped. initSettings builds the rows in itemTitleIds order.
 * onActivityCreated fetches the engine and starts a PermissionCountTask, which calls updateCounts
 * with null first and then with the loaded map. Row position is the shared key: index i in
 * itemTitleIds, in itemLayouts and as the child index in onSubItemClick all mean the same
 * permission.
 */
package project.rising.ui.fragment.defense;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.defense.DefenseEngine;
import com.module.function.defense.DefenseEngine.EPermissionType;

import java.util.ArrayList;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;

public class PermissionManageFragment extends BaseSettingFragment  {
	/**
	 * Seven row titles in display order; updateCounts and onSubItemClick map index 0 to CONTACT, 1
	 * SMS, 2 CALLLOG, 3 DEVICE, 4 PHONENUMBER, 5 SENDSMS and 6 NOTIFICATION.
	 */
	private final int[] itemTitleIds = { R.string.permission_contact_read,
			R.string.permission_msg_read, R.string.permission_callagle_read,
			R.string.permission_device_read,
			R.string.permission_phonenumber_read,
			R.string.permission_msg_send,
			R.string.permission_notification_read};
	/**
	 * One layout per title, in the same order; filled by initSettings, so updateCounts must not
	 * run before it.
	 */
	private ArrayList<ItemLayout> itemLayouts;
	/**
	 * Package-private so that PermissionCountTask can query the counts through it in the
	 * background.
	 */
	DefenseEngine defenseEngine;
	
	private PermissionCountTask countTask;

	/**
	 * Makes every row's mark visible, then shows each count as "(n)" looked up by its permission
	 * type's key, or the unknown text for every row when counts is null. For example, a map with
	 * CONTACT's key mapped to 5 gives the first row "(5)". At least seven layouts must exist.
	 */
	void updateCounts(Map<String, Integer> counts) {
		ItemLayout itemLayout0 = itemLayouts.get(0);
		itemLayout0.setTextMarkVisible(true);
		ItemLayout itemLayout1 = itemLayouts.get(1);
		itemLayout1.setTextMarkVisible(true);
		ItemLayout itemLayout2 = itemLayouts.get(2);
		itemLayout2.setTextMarkVisible(true);
		ItemLayout itemLayout3 = itemLayouts.get(3);
		itemLayout3.setTextMarkVisible(true);
		ItemLayout itemLayout4 = itemLayouts.get(4);
		itemLayout4.setTextMarkVisible(true);
		ItemLayout itemLayout5 = itemLayouts.get(5);
		itemLayout5.setTextMarkVisible(true);
		ItemLayout itemLayout6 = itemLayouts.get(6);
		itemLayout6.setTextMarkVisible(true);
		if(counts != null){
			itemLayout0
					.setTextMark(String.format("(%d)",
							counts.get(EPermissionType.CONTACT.getKey())));
			itemLayout1
					.setTextMark(String.format("(%d)", 
							counts.get(EPermissionType.SMS.getKey())));
			itemLayout2
					.setTextMark(String.format("(%d)",
							counts.get(EPermissionType.CALLLOG.getKey())));
			itemLayout3
					.setTextMark(String.format("(%d)",
							counts.get(EPermissionType.DEVICE.getKey())));
			itemLayout4
					.setTextMark(String.format("(%d)",
							counts.get(EPermissionType.PHONENUMBER.getKey())));
			itemLayout5
					.setTextMark(String.format("(%d)",
							counts.get(EPermissionType.SENDSMS.getKey())));
			itemLayout6
					.setTextMark(String.format("(%d)",
							counts.get(EPermissionType.NOTIFICATION.getKey())));
		} else{
			// Null arrives from onPreExecute and when the task's context is null, so this
			// placeholder doubles as the loading state.
			final String info = String.format("(%s)", getString(R.string.permission_info_unknown));
			itemLayout0
			.setTextMark(info);
			itemLayout1
			.setTextMark(info);
			itemLayout2
			.setTextMark(info);
			itemLayout3
			.setTextMark(info);
			itemLayout4
			.setTextMark(info);
			itemLayout5
			.setTextMark(info);
			itemLayout6
			.setTextMark(info);
		}
	}

	/**
	 * Builds one arrow-style expandable row per title and registers them as one settings group
	 * whose child clicks go to a PermissionManageClickListener.
	 */
	@Override
	public void initSettings() {
		itemLayouts = new ArrayList<ItemLayout>();
		for (int i = 0; i < itemTitleIds.length; i++) {
			final ItemLayoutCreator itemLayoutCreator = new ItemLayoutCreator(
					context, ExpandItemView.class, new FuncItem(
							getString(itemTitleIds[i]), null,
							BaseFragment$FuncItemType.ARROW));
			itemLayouts.add(itemLayoutCreator.createLayout());
		}

		addSettingGroup(context,
				getString(R.string.permission_category_title), 0,
				itemLayouts, new PermissionManageClickListener(this));
	}

	/**
	 * Only group p 0 is handled. Child index c picks the permission, and FunctionListActivity
	 * receives its ordinal as "type", the row title as "title" and FunctionListType 94. If v is
	 * not an ExpandItemView, type stays -1 but the activity still starts. For example, c=1 sends
	 * SMS's ordinal with the second title.
	 */
	public void onSubItemClick(View v, int p, int c) {
		switch (p) {
		case 0:
			int permissionType = -1;
			
			switch (c) {
			case 0:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.CONTACT.ordinal();
					 
				}
				break;
			case 1:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.SMS.ordinal();
					
				}
				break;
			case 2:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.CALLLOG.ordinal();
				}
				break;
			case 3:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.DEVICE.ordinal();
				}
				break;
			case 4:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.PHONENUMBER.ordinal();
				}
				break;
			case 5:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.SENDSMS.ordinal();
				}
				break;
			case 6:
				if (v instanceof ExpandItemView) {
					permissionType = EPermissionType.NOTIFICATION.ordinal();
				}
				break; 
			}

			 
			Intent intent = new Intent(context, FunctionListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FunctionListType", 94);
			bundle.putInt("type", permissionType);
			bundle.putString("title", context.getString(itemTitleIds[c]));
			intent.putExtras(bundle);
			startActivity(intent);
			
			break;

		}
	}

	/**
	 * The engine must be assigned before execute, because the task reads owner.defenseEngine in
	 * doInBackground.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.permission_manage_title);
		defenseEngine = (DefenseEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		defenseEngine.setListener(AntiVirusApplication.getDatabase());
		countTask = new PermissionCountTask(this);
		countTask.execute(context);
	}
}

/*
 * Lists the apps and their allow or reject setting for one permission type, and lets the user
 * change that setting. onActivityCreated reads the type and title from the launching intent and
 * fetches the defense engine and the "AppActiveDefense" storage. getItems then asks the engine for
 * that type's configuration list. Tapping a row shows or hides its buttons. onChildClick passes
 * ALLOW or REJECT to setRejectType, which stores the choice, updates the row's map and redraws.
 */
package project.rising.ui.fragment.defense;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.registry.ListenerRegistry;
import com.module.function.defense.DefenseEngine;
import com.module.function.defense.DefenseEngine.EPermissionType;
import com.module.function.defense.DefenseEngine.ERejectType;
import com.module.function.defense.model.ConfigureData;
import com.module.function.defense.storage.AppActiveDefenseEntry;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class PermissionAppSettingFragment extends BaseListLoaderFragment
		implements ExpandGroupItemListener {
	private ListenerRegistry appServices;
	private AppActiveDefenseEntry appDefenseStorage;
	/**
	 * Set in onActivityCreated from the intent's "type" extra; every read and write of a row's
	 * setting is keyed by it.
	 */
	private EPermissionType permissionType;
	private String pageTitle;
	private DefenseEngine defenseEngine;

	@Override
	protected void initViews() {
	}

	/**
	 * Stores the setting for the row at position by first updating by app id and, if that returns
	 * false, inserting by package name. The row's rejectTypes map changes only when one of these
	 * writes succeeds, so the map follows what storage accepted; rows that are not ConfigureData
	 * are skipped.
	 */
	private void setRejectType(int position, ERejectType rejectType) {
		Object object = items.get(position);
		if (object instanceof ConfigureData) {
			ConfigureData configData = (ConfigureData) object;
			if (!appDefenseStorage.updateTypeAndState(configData.appId,
					permissionType.ordinal(), rejectType.ordinal())) {
				// fall back to storing the setting by package name
				long entries = appDefenseStorage.insertEntry(configData.packageName,
						permissionType.ordinal(), rejectType.ordinal());
				if (entries > 0)
					configData.rejectTypes.put(permissionType, rejectType);
			} else {
				configData.rejectTypes.put(permissionType, rejectType);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the intent's title; onActivityCreated calls this after pageTitle has been read.
	 */
	private void initData2() {
		headerView.setTitle(pageTitle);
	}

	@Override
	protected void initData() {
		headerView.setMenuText(R.string.funclist_item_defense_permission);
		int visibility = View.GONE;
		topLayout.setVisibility(visibility);
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * Fills one app row with its name, setting text, icon loaded by package name, and Allow and
	 * Reject buttons. The button container is visible only while expanded is above zero, and the
	 * arrow then points down instead of right.
	 */
	@Override
	protected <T extends StorageRecord> void bindItemView(int position,
			T item, ListItem viewHolder) {
		ImageItemViewHolder firstViewHolder = (ImageItemViewHolder) viewHolder;
		ConfigureData configData = (ConfigureData) item;
		firstViewHolder.firstText.setText(configData.appName);
		firstViewHolder.secondText.setVisibility(View.VISIBLE);
		firstViewHolder.secondText.setSingleLine(true);
		firstViewHolder.secondText.setText(context
				.getString(R.string.permission_reject_type_allow));
		firstViewHolder.thirdCheckBox.setVisibility(View.GONE);
		firstViewHolder.firstCheckBox.setVisibility(View.GONE);
		// 加载图片
		 loadImageByName(firstViewHolder.firstImage, position, configData.packageName);
		firstViewHolder.secondButton.setVisibility(View.VISIBLE);
		firstViewHolder.fourthButton.setVisibility(View.VISIBLE);
		firstViewHolder.secondButton.setText(getResources().getString(
				R.string.item_action_allow));
		firstViewHolder.fourthButton.setText(getResources().getString(
				R.string.item_action_reject));
		firstViewHolder.thirdButton.setVisibility(View.GONE);
		int visibility = View.GONE;
		if (configData.expanded > 0)
			visibility = View.VISIBLE;
		firstViewHolder.container.setVisibility(visibility);
		 firstViewHolder.thirdImage
				.setImageResource(configData.expanded > 0 ? R.drawable.arrows_down
						: R.drawable.arrows_right);

			// A row with no entry for this type counts as UNKNOWN and is shown like ALLOW. For
			// example, ALLOW or UNKNOWN disables Allow and leaves Reject enabled, while REJECT
			// disables Reject.
			ERejectType rejectType = configData.rejectTypes
					.get(permissionType);
			if(rejectType == null)
				rejectType = ERejectType.UNKNOWN;
			switch(rejectType){
			case ALLOW:
				firstViewHolder.secondText.setText(R.string.permission_reject_type_allow);
				break;
			case REJECT:
				firstViewHolder.secondText.setText(R.string.permission_reject_type_reject);
				break;
			default:
				firstViewHolder.secondText.setText(R.string.permission_reject_type_allow);
			}
			// Both buttons are reset to enabled first, so a state left by an earlier bind of this
			// view holder does not linger.
			firstViewHolder.secondButton.setEnabled(true);
			firstViewHolder.fourthButton.setEnabled(true);
			if(ERejectType.REJECT == rejectType){
				firstViewHolder.fourthButton.setEnabled(false);
			} else{
				firstViewHolder.secondButton.setEnabled(false);
			}
	}
	
	
	/**
	 * Any exception from the engine is swallowed, and null is returned in that case.
	 */
	@Override
	public List<? extends StorageRecord> getItems() {
		List<ConfigureData> ret = null;
		try {
			ret = defenseEngine.getConfigureDataList(permissionType);
		} catch (Exception e) {
		}
		return ret;
	}

	public void onLoadFinished(Loader<List<? extends StorageRecord>> loader,
			List<? extends StorageRecord> items){
		onDataLoaded(loader, items);
	}
	@Override
	public void onDataLoaded(Loader<List<? extends StorageRecord>> loader,
			List<? extends StorageRecord> items) {
		super.onDataLoaded(loader, items);
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> l, View v, int position, long id) {
		return false;
	}

	/**
	 * Flips expanded between 1 and 0 and redraws; any value above zero counts as expanded, so 3
	 * also becomes 0.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position,
			long id) {
		Object object = items.get(position);

		ConfigureData configData = (ConfigureData) object;

		// 详细信息
		configData.expanded = configData.expanded > 0 ? 0 : 1;

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		setupAdapter(ImageItemViewHolder.class, this);
		defenseEngine = (DefenseEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
		defenseEngine.setListener(AntiVirusApplication.getDatabase());
		appServices = AntiVirusApplication.getDatabase();
		appDefenseStorage = (AppActiveDefenseEntry) appServices
				.getListener("AppActiveDefense");
		permissionType = EPermissionType.fromOrdinal(getActivity()
				.getIntent().getIntExtra("type", -1));
		pageTitle = getActivity().getIntent().getStringExtra("title");
		initData2();

	}

	/**
	 * c selects the row and p the button: 0 stores ALLOW, 2 stores REJECT, and any other p does
	 * nothing. For example, p=2 with c=3 rejects the fourth row.
	 */
	@Override
	public void onChildClick(View v, int p, int c) {
		ConfigureData configData = (ConfigureData) items.get(c);

		switch (p) {
		case 0:
			setRejectType(c, ERejectType.ALLOW);
			break;
		case 2:
			setRejectType(c, ERejectType.REJECT);
			break;
		}
	}

}

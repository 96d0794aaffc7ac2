/*
 * Fragment listing app settings: five switches backed by storage, then four entries that carry an
 * activity class. onCreate opens the database and builds the traffic and options storages on it.
 * onCreateView finds the list, and onActivityCreated reads the current values into SettingItems
 * and attaches the adapter and click handler. Tapping one of the first five rows flips the stored
 * value and the item together, then refreshes the list. onDestroy closes the database opened in
 * onCreate.
 */
package project.rising.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.module.function.netmonitor.INetTrafficStorage;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.service.SettingsService;
import project.rising.storage.DataBaseManage;
import project.rising.storage.IOptionsStorage;
import project.rising.storage.impl.OptionsStorage;
import project.rising.storage.impl.TrafficStorage;
import project.rising.ui.adapter.AppSettingAdapter;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.model.SettingItem;

public class HmSettingFragemt extends Fragment {

	public static HmSettingFragemt newInstance() {
		HmSettingFragemt fragment = new HmSettingFragemt();

		return fragment;
	}

	private ScrollBackListView settingList; // 设置列表
	AppSettingAdapter settingAdapter;
	private List<SettingItem> settings;
	/**
	 * Opened in onCreate and shared by both storage objects and the settings service; closed in
	 * onDestroy.
	 */
	private SQLiteDatabase database;
	INetTrafficStorage trafficStorage;
	IOptionsStorage optionsStorage;
	SettingsService settingsService;


	private void initSettingList() {
		settingAdapter = new AppSettingAdapter(getActivity());
		// loadSettings must run before setItems, since it creates the list the adapter receives.
		loadSettings();
		settingAdapter.setItems(settings);
		settingList.setAdapter(settingAdapter);
		settingList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Case numbers are list positions, so they depend on the add order in
				// loadSettings: 0 traffic auto-check, 1 status icon, 2 desktop-only, 3 scrambler,
				// 4 optionsStorage.isEnabled. Positions 5 to 8 match no case and only refresh the
				// list.
				switch (position) {
				case 0:
					// Example: if auto-check is on, a tap writes false to storage and disables
					// item 0, so the row redraws as off.
					if (trafficStorage.isAutoCheckEnabled()) {
						trafficStorage.setAutoCheckEnabled(false);
						// The change is written to storage and the item is updated; the
						// adapter is notified after the switch.
						settings.get(position).setEnabled(false);
					} else {
						trafficStorage.setAutoCheckEnabled(true);
						settings.get(position).setEnabled(true);
					}
					break;
				case 1:
					if (optionsStorage.isStatusIconEnabled()) {
						optionsStorage.setStatusIconEnabled(false);
						settings.get(position).setEnabled(false);
					} else {
						optionsStorage.setStatusIconEnabled(true);
						settings.get(position).setEnabled(true);
					}
					break;
				case 2:
					if (optionsStorage.isOnlyDesktopEnabled()) {
						optionsStorage.setOnlyDesktopEnabled(false);
						settings.get(position).setEnabled(false);
					} else {
						optionsStorage.setOnlyDesktopEnabled(true);
						settings.get(position).setEnabled(true);
					}
					break;
				case 3:
					if (optionsStorage.isScramblerEnabled()) {
						optionsStorage.setScramblerEnabled(false);
						settings.get(position).setEnabled(false);
					} else {
						optionsStorage.setScramblerEnabled(true);
						settings.get(position).setEnabled(true);
					}
					break;
				case 4:
					if (optionsStorage.isEnabled()) {
						optionsStorage.setEnabled(false);
						settings.get(position).setEnabled(false);
					} else {
						optionsStorage.setEnabled(true);
						settings.get(position).setEnabled(true);
					}
					break;
				}
				// Runs for every tap, including positions with no case.
				settingAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 初始化设置列表
	 */
	private void loadSettings() {
		settings = null;
		settings = new ArrayList<SettingItem>();

		// Each switch item starts from the value read from storage, so the list shows the saved
		// state. The order of the adds fixes the positions the click handler uses.
		SettingItem MainActivity_status_check = new SettingItem(R.string.app_statusbar,
				trafficStorage.isAutoCheckEnabled(), false);
		settings.add(MainActivity_status_check);
		SettingItem MainActivity_status_icon = new SettingItem(R.string.app_statusicon,
				optionsStorage.isStatusIconEnabled(), false);
		settings.add(MainActivity_status_icon);

		SettingItem MainActivity_desktop_hidden = new SettingItem(R.string.app_only_destop,
				optionsStorage.isOnlyDesktopEnabled(), false);
		settings.add(MainActivity_desktop_hidden);
		SettingItem MainActivity_license_plate = new SettingItem(R.string.app_scrambler,
				optionsStorage.isScramblerEnabled(), false);
		settings.add(MainActivity_license_plate);
		SettingItem MainActivity_Discon = new SettingItem(R.string.app_join_cloud,
				optionsStorage.isEnabled(), false);
		settings.add(MainActivity_Discon);
		// These four items carry an activity class in place of false and fall outside the click
		// switch.
		SettingItem MainActivity_virus_update = new SettingItem(R.string.app_check_vition, true,
				SettingsActivity.class);
		settings.add(MainActivity_virus_update);
		SettingItem MainActivity_about = new SettingItem(R.string.app_about, true,
				AboutActivity.class);
		settings.add(MainActivity_about);
		SettingItem MainActivity_help = new SettingItem(R.string.app_help, true,
				SettingsActivity.class);
		settings.add(MainActivity_help);
		SettingItem MainActivity_feedback = new SettingItem(R.string.app_feedback, true,
				FeedBackActivity.class);
		settings.add(MainActivity_feedback);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initSettingList();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new DataBaseManage(getActivity()).getDatabase();
		// The storages must be created here, before onActivityCreated reads them in loadSettings.
		trafficStorage = new TrafficStorage(database);
		optionsStorage = new OptionsStorage(database);
		
		settingsService = new SettingsService(getActivity(),database);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_home_setting,
				container, false);
		settingList = (ScrollBackListView) rootView
				.findViewById(R.id.mListView);
		settingList.setScrollingCacheEnabled(true);
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database and drops this fragment's reference to it. The storages and the
		// service built on it must not be used after this.
		if (database != null) {
			database.close();
			database.releaseReference();
		}
	}
}

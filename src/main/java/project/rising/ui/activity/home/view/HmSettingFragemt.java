/*
 * Shows the settings list and applies preference changes while the fragment lives. The first five
 * rows mirror boolean flags in the "ris_pref" preferences, each read when the list is built, and
 * the last four carry an activity class or null. The fragment registers as a preference listener
 * in onCreate and unregisters in onDestroy; a change to "ShowInStatusBar" shows or cancels the
 * status-bar notification. It also binds to DaemonService through the DaemonServiceManager
 * singleton as a DaemonListener, and command 8888 makes the bound service start its engine.
 */
package project.rising.ui.activity.home.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.service.DaemonService;
import project.rising.service.DaemonListener;
import project.rising.service.DaemonServiceManager;
import project.rising.service.NotificationService;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.activity.home.AboutActivity;
import project.rising.ui.activity.home.FeedBackActivity;
import project.rising.ui.activity.home.ICommandListener;
import project.rising.ui.adapter.AppSettingAdapter;
import project.rising.ui.model.SettingItem;

public class HmSettingFragemt extends Fragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, DaemonListener {

	private Context context;
	private ScrollBackListView listView;
	private List<SettingItem> settingItems;
	AppSettingAdapter adapter;

	/**
	 * Opened under the same "ris_pref" name that HmAppFragemt uses, so both fragments see the same
	 * flags.
	 */
	SharedPreferences prefs;
	ICommandListener commandListener;

	private NotificationService notificationService;

	private DaemonServiceManager serviceManager;

	public static HmSettingFragemt newInstance() {
		HmSettingFragemt f = new HmSettingFragemt();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		prefs = getActivity().getSharedPreferences("ris_pref",
				Context.MODE_PRIVATE);
		// Paired with the unregister call in onDestroy; without it the fragment would keep getting
		// callbacks after it is gone.
		prefs.registerOnSharedPreferenceChangeListener(this);

		serviceManager = DaemonServiceManager.getInstance();
		
		// Binding is attempted whenever a manager is available, whether or not it already holds a
		// service.
		if (serviceManager != null) {
			serviceManager.bindService(getActivity(),
					DaemonService.class, this);
		}

		notificationService = new NotificationService(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_home_setting,
				container, false);
		listView = (ScrollBackListView) view.findViewById(R.id.mListView);
		listView.setScrollingCacheEnabled(true);
		// A cache color hint of 0 is transparent, so list rows draw over the background without a
		// solid fill while scrolling.
		listView.setCacheColorHint(0);
		return view;
	}

	@Override
	public void onServiceCommand(int command) {
		// The singleton is fetched again on each command, so this works even if the field was set
		// while no manager existed.
		serviceManager = DaemonServiceManager.getInstance();
		if (null != serviceManager) {
			switch (command) {
			// 8888 is the only command acted on; all other values fall through to default and do
			// nothing.
			case 8888:
				try {
					serviceManager.getService().startEngine();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	public void setCommandListener(ICommandListener commandListener) {
		this.commandListener = commandListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
	}

	/**
	 * Needs listView from onCreateView, which is why it is called from onActivityCreated.
	 */
	private void initList() {
		adapter = new AppSettingAdapter(getActivity());

		buildSettingItems();

		adapter.setItems(settingItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
	}

	/**
	 * Rows are built in a fixed order: status bar, optimize icon, desktop icon, call protection
	 * and cloud, then the four rows that pass true and a class or null. The toggle values are a
	 * snapshot taken now; a later preference change does not rebuild the list.
	 */
	private void buildSettingItems() {
		settingItems = null;
		settingItems = new ArrayList<SettingItem>();
		SettingItem item = new SettingItem(R.string.app_statusbar,
				isShowInStatusBar(), false);
		settingItems.add(item);
		item = new SettingItem(R.string.app_statusicon, isOptimizeIconShown(),
				false);
		settingItems.add(item);
		item = new SettingItem(R.string.app_only_destop,
				isDesktopIconShown(), false);
		settingItems.add(item);

		item = new SettingItem(R.string.app_scrambler, isCallProtected(), false);
		settingItems.add(item);
		
		item = new SettingItem(R.string.app_join_cloud, isCloudSupported(), false);
		settingItems.add(item);
		item = new SettingItem(R.string.app_check_vition, true, null);
		settingItems.add(item);
		item = new SettingItem(R.string.app_about, true, AboutActivity.class);
		settingItems.add(item);
		item = new SettingItem(R.string.app_help, true, null);
		settingItems.add(item);
		Class<?> clz = FeedBackActivity.class;
		item = new SettingItem(R.string.app_feedback, true, clz);
		settingItems.add(item);
	}

	@Override
	public void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Each of these getters reads one key with a default of true, so a key never written counts as
	 * enabled. The keys must match those checked in onSharedPreferenceChanged exactly, including
	 * "CloudSuppor".
	 */
	final boolean isShowInStatusBar() {
		boolean bVal = prefs.getBoolean("ShowInStatusBar",
				true);
		return bVal;
	}

	final boolean isOptimizeIconShown() {
		boolean bVal = prefs.getBoolean("ShowOptimizeIcon",
				true);
		return bVal;
	}

	final boolean isDesktopIconShown() {
		boolean bVal = prefs.getBoolean("ShowOpIconDesktop",
				true);
		return bVal;
	}

	final boolean isCallProtected() {
		boolean bVal = prefs.getBoolean("CallProtected",
				true);
		return bVal;
	}
	
	final boolean isCloudSupported() {
		boolean bVal = prefs.getBoolean("CloudSuppor",
				true);
		return bVal;
	}

	/**
	 * true shows the notification and false cancels it.
	 */
	private void setNotificationEnabled(boolean enabled) {
		if (enabled) {
			notificationService.showNotification();
		} else {
			notificationService.cancelNotification();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Without a DaemonServiceManager instance the change is dropped, even for
		// "ShowInStatusBar", which does not use the manager.
		serviceManager = DaemonServiceManager.getInstance();
		if (null == serviceManager)
			return;
		
		if (key.equals("ShowInStatusBar")) {
			// Reads the new value from the prefs handed in, with the same default of true used
			// when the list is built.
			setNotificationEnabled(prefs.getBoolean(
					"ShowInStatusBar", true));
		} else if (key.equals("CallProtected")) {

		} else if (key.equals("CloudSuppor")) {

		}
	}

}

/*
 * Power-saving settings screen that reads and writes battery profile state through the shared
 * battery engine. initSettings builds a master switch group, a group of four mode radio items, the
 * custom profile panel and a group of three feature switches, in that order. A click first updates
 * the clicked widget in onExpandItemClick, then onOptionChanged reads the new widget state and
 * stores it in the engine. currentMode holds 101 to 103 for the preset modes; other values refer
 * to the custom profile at profileList index 0. On back press, checkAndApply either messages
 * saveHandler or shows a dialog and starts a background task.
 */
package project.rising.ui.fragment.batteryassistant;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.module.function.battery.BatteryCommon;
import com.module.function.battery.BatteryEngine;
import com.module.function.battery.storage.info.BatteryProfileInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.LoadingDialog;

public class BatteryAssistantSettingFragment extends BaseSettingFragment {
	BatteryEngine batteryEngine;
	private ArrayList<ItemLayout> firstGroupItems;
	private ArrayList<ItemLayout> modeItems;
	private ArrayList<ItemLayout> switchItems;

	private final int[] firstGroupTitleIds = { R.string.n272_item_title_battery_power_save_settings };
	private final int[] modeTitleIds = { R.string.n272_battery_mode_gaming, R.string.n272_battery_mode_internet,
			R.string.n272_battery_mode_reading, R.string.n272_battery_mode_normal };
	private final int[] switchTitleIds = { R.string.n272_item_setting_title_battery_sync,
			R.string.n272_item_setting_title_battery_monitor, R.string.n272_item_setting_title_power_save };

	List<BatteryProfileInfo> profileList;
	BatteryAssistantSettingFragment$CustomProfileItem customProfileItem;
	boolean hasChanged;
	/**
	 * Set by onOptionChanged when a mode is chosen. checkAndApply compares it with initialMode to
	 * decide whether a background save is needed.
	 */
	int currentMode;
	int initialMode;
	boolean isDirty;
	boolean isSaving;
	private NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Receives message 0 from checkAndApply when the mode is an unchanged preset, so no loading
	 * dialog or thread is started.
	 */
	Handler saveHandler = new ProfileApplyHandler(this);

	LoadingDialog loadingDialog4 = null;

	/**
	 * Builds the ongoing notification under id 1019, the same id cancelNotification removes. The
	 * description uses the same 101 to 103 mode mapping, with normal as the default. The title
	 * combines the level as a percentage with the remaining time from estimateUsageLimit,
	 * formatted by formatTime.
	 */
	void showNotification(int mode) {
		Intent intent = new Intent(this.context, FunctionSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra(BatteryCommon.activityName, true);
		PendingIntent pend = PendingIntent.getActivity(this.context, 100, intent, 0);
		this.notification = new Notification();
		// FLAG_ONGOING_EVENT keeps the notification shown until cancelNotification removes id
		// 1019.
		this.notification.flags = Notification.FLAG_ONGOING_EVENT;
		this.notification.contentIntent = pend;

		this.notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.battery_notification);
		String tempContent = getString(R.string.n272_battery_mode_normal);
		switch (mode) {
		case 101:
			tempContent = getString(R.string.n272_battery_mode_gaming);
			break;
		case 102:
			tempContent = getString(R.string.n272_battery_mode_internet);
			break;
		case 103:
			tempContent = getString(R.string.n272_battery_mode_reading);
			break;
		}
		this.notification.contentView.setTextViewText(R.id.battery_notification_description, tempContent);
		String levelText = String.valueOf(batteryEngine.getState().level) + "%";
		String timeLeftText = formatTime(context, batteryEngine.estimateUsageLimit(batteryEngine.getState().level));
		String title = String.format(this.context.getString(R.string.n272_notification_title), new Object[] { levelText, timeLeftText });
		this.notification.contentView.setTextViewText(R.id.battery_notification_title, title);

		// The icon is picked from the level bands in getNotificationIcon, and iconLevel also
		// carries the raw level.
		this.notification.icon = getNotificationIcon(batteryEngine.getState().level);
		this.notification.iconLevel = batteryEngine.getState().level;
		notificationManager.notify(1019, this.notification);
	}

	/**
	 * Worked examples: levels 1 to 9 give the red icon. Level 12 gives bg 0, 20 gives bg 1, 40
	 * gives bg 2 and 75 gives bg 3, because the 51 to 75 band is tested before the 75 to 99 band.
	 * 100 gives the full icon. Level 0, negative levels and levels above 100 keep the level-0
	 * default.
	 */
	private int getNotificationIcon(int level) {
		int iconId = R.drawable.battery_notification_level0;
		if ((level < 1) || (level > 9)) {
			if ((level >= 10) && (level <= 15)) {
				iconId = R.drawable.activate_battery_0_bg;
			} else if ((level >= 16) && (level <= 25)) {
				iconId = R.drawable.activate_battery_1_bg;
			} else if ((level >= 26) && (level <= 50)) {
				iconId = R.drawable.activate_battery_2_bg;
			} else if ((level >= 51) && (level <= 75)) {
				iconId = R.drawable.activate_battery_3_bg;
			} else if ((level >= 75) && (level <= 99)) {
				iconId = R.drawable.activate_battery_4_bg;
			} else if (level == 100) {
				iconId = R.drawable.activate_battery_gr_bg;
			}

		} else {
			iconId = R.drawable.battery_red_bg;
		}
		return iconId;
	}

	/**
	 * Changes only the widget. onOptionChanged reads this state afterwards and stores it in
	 * profileStorage.
	 */
	void setPowerSaveChecked(boolean checked) {
		ItemLayout item = this.firstGroupItems.get(0);
		item.setItemCheckState(checked);
	}

	private void initEngine() {
		batteryEngine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY.asModule());
		batteryEngine.execute(new Object[]{AntiVirusApplication.getDatabase()});
	}

	/**
	 * Copies flag bits 0 to 7 of the profile onto toggles 0 to 7, in the same index order that
	 * saveProfileItem writes them back.
	 */
	private void applyProfileToItems(BatteryProfileInfo info) {
		this.customProfileItem.profileViews.get(0).setChecked(info.flags.flagBit0);
		this.customProfileItem.profileViews.get(1).setChecked(info.flags.flagBit1);
		this.customProfileItem.profileViews.get(2).setChecked(info.flags.flagBit2);
		this.customProfileItem.profileViews.get(3).setChecked(info.flags.flagBit3);
		this.customProfileItem.profileViews.get(4).setChecked(info.flags.flagBit4);
		this.customProfileItem.profileViews.get(5).setChecked(info.flags.flagBit5);
		this.customProfileItem.profileViews.get(6).setChecked(info.flags.flagBit6);
		this.customProfileItem.profileViews.get(7).setChecked(info.flags.flagBit7);
	}

	private void setItemsEnabled(ArrayList<ItemLayout> items, boolean enabled) {
		// The null check lets this run before the group is built. Both clickable and enabled are
		// set, so a disabled item also stops taking taps.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ItemLayout customItem = items.get(i);
				customItem.setClickable(enabled);
				customItem.setEnable(enabled);
			}
		}
	}

	/**
	 * Runs after onExpandItemClick has already changed the clicked widget, so each
	 * getItemCheckState here returns the state after the click.
	 */
	private void onOptionChanged(int groupIdx, int childIdx) {
		if (groupIdx == 0) {
			ItemLayout item = this.firstGroupItems.get(0);
			boolean state = item.getItemCheckState();
			// The master switch stores its state, then enables or disables both the mode group and
			// the switch group. The custom panel is shown only when the switch is on and
			// currentMode is 1.
			batteryEngine.profileStorage.setBatteryChanged(state);

			setItemsEnabled(this.modeItems, state);
			setItemsEnabled(this.switchItems, state);
			this.customProfileItem.setVisibility((state) && (this.currentMode == 1) ? View.VISIBLE : View.GONE);
		} else if (1 == groupIdx) {
			// The custom panel is shown only for child 3. Child 3 activates the first entry of
			// profileList, so that list must hold at least one profile before the custom mode is
			// chosen.
			this.customProfileItem.setVisibility(3 == childIdx ? View.VISIBLE : View.GONE);
			switch (childIdx) {
			case 0:
				this.batteryEngine.setActiveProfile(101);
				this.currentMode = 101;
				break;
			case 1:
				this.batteryEngine.setActiveProfile(102);
				this.currentMode = 102;
				break;
			case 2:
				this.batteryEngine.setActiveProfile(103);
				this.currentMode = 103;
				break;
			case 3:
				batteryEngine.setActiveProfile(profileList.get(0).profileId);
				this.batteryEngine.setActiveProfile(profileList.get(0).profileId);
				this.currentMode = profileList.get(0).profileId;
				applyProfileToItems(profileList.get(0));
				break;
			}
		} else if (2 == groupIdx) {
			ItemLayout item = this.switchItems.get(childIdx);
			boolean state = item.getItemCheckState();
			// Child 0 stores the audio flag and, when it is turned on while the engine is active,
			// shows the low-battery notification. Child 1 shows or cancels the ongoing
			// notification. Child 2 stores the background-clean flag.
			if (childIdx == 0) {
				batteryEngine.profileStorage.setStatusAudio(state);
				if (state && batteryEngine.isActive())
					showLowBatteryNotification();
			} else if (1 == childIdx) {
				batteryEngine.profileStorage.setBatteryUsed(state);
				if (state) {
					showNotification(this.currentMode);
				} else {
					cancelNotification();
				}
			} else if (2 == childIdx) {
				batteryEngine.profileStorage.setCleanBgApp(state);
			}
		}
	}

	private void buildFirstGroup() {
		this.firstGroupItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < this.firstGroupTitleIds.length; i++) {
			ItemLayoutCreator itemLayoutCreator = new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(this.firstGroupTitleIds[i]), null, BaseFragment$FuncItemType.SWITCHBTN));
			this.firstGroupItems.add(itemLayoutCreator.createLayout());
		}
		addSettingGroup(context, getString(R.string.n272_item_group_title_1), 0, this.firstGroupItems,
				new SettingsItemCallbackA(this));
	}

	private void buildModeGroup() {
		this.modeItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < this.modeTitleIds.length; i++) {
			ItemLayoutCreator itemLayoutCreator = new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(this.modeTitleIds[i]), null, BaseFragment$FuncItemType.RADIOBTN));
			this.modeItems.add(itemLayoutCreator.createLayout());
		}
		addSettingGroup(context, getString(R.string.n272_item_group_title_2), 1, this.modeItems,
				new SettingsItemCallbackB(this));
	}

	/**
	 * Checks exactly one of the four radio items. Modes 101 to 103 hide the custom panel. Any
	 * other value, such as the 1 passed for the custom item, checks the fourth item, shows the
	 * panel and fills it from profileList index 0.
	 */
	final void selectMode(int mode) {
		switch (mode) {
		case 101:
			this.modeItems.get(0).getRadioButton().setChecked(true);
			this.modeItems.get(1).getRadioButton().setChecked(false);
			this.modeItems.get(2).getRadioButton().setChecked(false);
			this.modeItems.get(3).getRadioButton().setChecked(false);
			this.customProfileItem.setVisibility(View.GONE);
			break;
		case 102:
			this.modeItems.get(0).getRadioButton().setChecked(false);
			this.modeItems.get(1).getRadioButton().setChecked(true);
			this.modeItems.get(2).getRadioButton().setChecked(false);
			this.modeItems.get(3).getRadioButton().setChecked(false);
			this.customProfileItem.setVisibility(View.GONE);
			break;
		case 103:
			this.modeItems.get(0).getRadioButton().setChecked(false);
			this.modeItems.get(1).getRadioButton().setChecked(false);
			this.modeItems.get(2).getRadioButton().setChecked(true);
			this.modeItems.get(3).getRadioButton().setChecked(false);
			this.customProfileItem.setVisibility(View.GONE);
			break;
		default:
			this.modeItems.get(0).getRadioButton().setChecked(false);
			this.modeItems.get(1).getRadioButton().setChecked(false);
			this.modeItems.get(2).getRadioButton().setChecked(false);
			this.modeItems.get(3).getRadioButton().setChecked(true);
			this.customProfileItem.setVisibility(View.VISIBLE);

			applyProfileToItems(this.profileList.get(0));
			break;
		}
	}

	/**
	 * Copies toggle viewIdx into the matching flag bit of profileList index 0, calls
	 * refreshSetting, then passes the profile to the engine. An index outside 0 to 7 changes no
	 * bit, but the last two steps still run.
	 */
	final void saveProfileItem(int viewIdx) {
		boolean state = customProfileItem.profileViews.get(viewIdx).getChecked();

		BatteryProfileInfo info = profileList.get(0);
		switch (viewIdx) {
		case 0:
			info.flags.flagBit0 = state;
			break;
		case 1:
			info.flags.flagBit1 = state;
			break;
		case 2:
			info.flags.flagBit2 = state;
			break;
		case 3:
			info.flags.flagBit3 = state;
			break;
		case 4:
			info.flags.flagBit4 = state;
			break;
		case 5:
			info.flags.flagBit5 = state;
			break;
		case 6:
			info.flags.flagBit6 = state;
			break;
		case 7:
			info.flags.flagBit7 = state;
			break;
		}

		info.refreshSetting();
		batteryEngine.deleteProfile(info);
	}

	private void buildSwitchGroup() {
		this.switchItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < this.switchTitleIds.length; i++) {
			ItemLayoutCreator itemLayoutCreator = new ItemLayoutCreator(context, ExpandItemView.class,
					new FuncItem(getString(this.switchTitleIds[i]), null, BaseFragment$FuncItemType.SWITCHBTN));
			this.switchItems.add(itemLayoutCreator.createLayout());
		}
		addSettingGroup(context, getString(R.string.n272_item_group_title_3), 2, this.switchItems,
				new SettingsItemCallbackC(this));
	}

	/**
	 * Each of the three run methods starts a new thread with a runnable that is given this
	 * fragment. runLoadTask runs on every onResume, so each resume starts another thread.
	 */
	private void runSaveTask() {
		new Thread(new ActiveProfileLoader(this)).start();
	}

	private void runResetTask() {
		new Thread(new ProfileSaver(this)).start();
	}

	private void runLoadTask() {
		new Thread(new ProfileListLoader(this)).start();
	}

	/**
	 * Stores the dialog in loadingDialog4, replacing any earlier reference.
	 */
	final void showLoadingDialog(int messageRes) {
		this.loadingDialog4 = new LoadingDialog(context, getString(messageRes));
		this.loadingDialog4.show();
	}

	private void cancelNotification() {
		notificationManager.cancel(1019);
	}

	/**
	 * Posted under id 1016, separate from the ongoing notification's 1019. defaults is set to 1,
	 * the value of Notification.DEFAULT_SOUND. The CancelNotificationTask thread is started before
	 * notify is called.
	 */
	private void showLowBatteryNotification() {
		Notification warningNotification = new Notification();
		Intent intent = new Intent(this.context, FunctionSettingActivity.class);
		intent.putExtra("FunctionSettingType", 9);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pend = PendingIntent.getActivity(this.context, 0, intent, 0);
		warningNotification = notificationBuilder.setContentIntent(pend)
				.setContentTitle(this.context.getString(R.string.n272_notify_battery_low_title))
				.setSmallIcon(R.drawable.call_time_icon)
				.setTicker(this.context.getString(R.string.n272_notify_battery_low_title))
				.build();

		// Replaces the default flags, so only the value 1 remains set.
		warningNotification.defaults = 1;
		new Thread(new CancelNotificationTask(this)).start();
		notificationManager.notify(1016, warningNotification);
	}

	/**
	 * Copies the three storage flags onto switch items 0 to 2, in the same index order
	 * onOptionChanged writes them. Nothing changes when profileStorage is null.
	 */
	final void syncSwitchStates() {
		if (this.batteryEngine.profileStorage != null) {
			boolean state = this.batteryEngine.profileStorage.isStatusAudio();
			this.switchItems.get(0).setItemCheckState(state);
			state = this.batteryEngine.profileStorage.isBatteryUsed();
			this.switchItems.get(1).setItemCheckState(state);
			state = this.batteryEngine.profileStorage.isCleanBgApp();
			this.switchItems.get(2).setItemCheckState(state);
		}
	}

	/**
	 * Worked example: 135 minutes gives hour 2 and min 15, so the result is 2, the hour label, 15
	 * and the minute label. 45 minutes gives hour 0, so the result is 45 with the minute label
	 * only.
	 */
	public String formatTime(Context context, int mins) {
		int hour = mins / 60;
		int min = mins % 60;
		return hour > 0 ? hour + context.getString(R.string.n272_notification_hour) + min
				+ context.getString(R.string.n272_notification_min) : mins
				+ context.getString(R.string.n272_notification_min);
	}

	@Override
	public void initSettings() {
		// Groups are added in order, so the custom panel added to settingContainer sits between
		// the mode group and the switch group. customProfileItem must exist before selectMode or
		// onOptionChanged touch it.
		buildFirstGroup();
		buildModeGroup();

		customProfileItem = new BatteryAssistantSettingFragment$CustomProfileItem(this, this.context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		settingContainer.addView(customProfileItem, lp);
		buildSwitchGroup();
	}

	/**
	 * Updates the clicked widget first, then always calls onOptionChanged, even when itemView is
	 * not an ExpandItemView and nothing was toggled.
	 */
	public void onExpandItemClick(View itemView, int groupIdx, int childIdx) {
		Logger.logInfo("BatteryAssistantSettingFragment", "respondExpandFunc: " + groupIdx + "," + childIdx);
		switch (groupIdx) {
		case 0:
			switch (childIdx) {
			case 0:
				if (itemView instanceof ExpandItemView) {
					setPowerSaveChecked(!((ExpandItemView) itemView).getItemCheckState());
				}
				break;
			}
			break;
		case 1:
			switch (childIdx) {
			case 0:
				if (itemView instanceof ExpandItemView)
					selectMode(101);
				break;
			case 1:
				if (itemView instanceof ExpandItemView)
					selectMode(102);
				break;
			case 2:
				if (itemView instanceof ExpandItemView)
					selectMode(103);
				break;
			case 3:
				// The custom item passes 1, which lands in selectMode's default branch.
				if (itemView instanceof ExpandItemView)
					selectMode(1);
				break;
			}
			break;
		case 2:
			if (itemView instanceof ExpandItemView) {
				boolean state = ((ExpandItemView) itemView).getItemCheckState();
				((ExpandItemView) itemView).setItemCheckState(!state);
			}
			break;
		}
		onOptionChanged(groupIdx, childIdx);
	}

	/**
	 * With power saving on, an unchanged preset mode only messages saveHandler. A changed mode or
	 * a custom mode shows the loading dialog and starts runSaveTask. With power saving off, it
	 * shows the dialog and starts runResetTask.
	 */
	public void checkAndApply() {
		if (batteryEngine.profileStorage.isBatteryChanged()) {
			if ((currentMode == initialMode) &&
					((currentMode == 101)
					|| (currentMode == 102)
					|| (currentMode == 103))) {
				saveHandler.sendEmptyMessage(0);
			} else {
				showLoadingDialog(R.string.n272_battery_save_begin);
				runSaveTask();
			}

		} else {
			showLoadingDialog(R.string.n272_battery_save_begin);
			runResetTask();
		}
	}

	@Override
	public void onBackPressed() {
		// Applies the pending choices before the base class handles the back press.
		checkAndApply();
		super.onBackPressed();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The engine is set before the base setup, so profileStorage is available to later calls.
		initEngine();
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.n272_title_battery_power_settings);
		// The notification builder and manager are created only here. The notification paths in
		// onOptionChanged depend on this method having run first.
		notificationBuilder = new NotificationCompat.Builder(this.context);
		this.notificationManager = ((NotificationManager) this.context.getSystemService(
				Context.NOTIFICATION_SERVICE));

		headerView.setRightButton(R.drawable.main_title_save, new SettingSaveCallback(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the profile list on a background thread each time the screen resumes.
		runLoadTask();
	}

	/**
	 * Built when the fragment is constructed, like saveHandler.
	 */
	Handler ringHandler = new ProfileUpdateHandler(this);
}

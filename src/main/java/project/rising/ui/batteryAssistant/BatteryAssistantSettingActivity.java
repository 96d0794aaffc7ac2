/*
 * Runs the battery settings screen with three groups: battery mode (group id 0), other switches
 * (id 1) and the protected-apps entry (id 2). onCreate fetches the shared BatteryEngine and
 * executes it on the app database. initData builds the groups, and it must run before onResume,
 * because loadProfiles uses profileGroup and customProfileItem. Each resume reloads stored
 * profiles, ensures a custom profile exists, selects the active mode and restores the switch
 * states. Clicks reach onItemSelected, which changes the active profile or stored flags. Custom
 * switch edits are written by saveSettingItem into profiles.get(0). onBackPressed compares
 * currentMode with originalMode to decide between finishing directly and starting the background
 * save.
 */
package project.rising.ui.batteryAssistant;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.module.function.battery.BatteryCommon;
import com.module.function.battery.BatteryEngine;
import com.module.function.battery.storage.info.BatteryProfileInfo;
import com.module.function.battery.storage.info.BatterySettingFlags;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.batteryAssistant.BatteryAssistantActivity;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 待机管理设置模块
 *
 */
public class BatteryAssistantSettingActivity extends BaseSettingActivity {

    /**
     * Order matches profile ids in loadProfiles and onItemSelected: 0 is id 101, 1 is 102, 2 is 103,
     * and 3 is the stored custom profile.
     */
    private final int[] modeTitleIds = {
            R.string.long_standby, //长待机
            R.string.normal_standby, //普通待机
            R.string.alarmclock_standby, //闹钟待机
            R.string.userdefine
    };

    /**
     * Indexes 0 to 2 match both the positions onItemSelected handles for group 1 and the indexes
     * loadProfiles passes to setChecked.
     */
    private final int[] settingTitleIds = {
            R.string.battery_charge_notify_txt, //接通充电器提示
            R.string.battery_show_volume_txt,//通知栏显示电量
            R.string.Power_program_antocleanning//自动清理
    };

    /**
     * The single entry opens BatteryCleanActivity; onItemSelected ignores the position for this
     * group.
     */
    private final int[] clearTitleIds = {
            R.string.clear_application_title
    };

    /**
     * Assigned from ProfileGroup.addItems while initData runs, not in this class; it stays null
     * until then.
     */
    BatteryAssistantSettingActivity$CustomProfileItem customProfileItem;
    private BatteryAssistantSettingActivity$ProfileGroup profileGroup;
    private SwitchGroup otherGroup;
    private SwitchGroup clearGroup;
    private List<Object> extraList;
    private List<Object> itemList;
    /**
     * Index 0 is treated as the custom profile by loadProfiles, applyProfile, saveSettingItem and
     * onItemSelected.
     */
    private List<BatteryProfileInfo> profiles;
    /**
     * initStorage sets storage and engine to the same module object; showNotification later
     * re-fetches engine.
     */
    BatteryEngine storage;
    BatteryEngine engine;
    NotificationManager notificationManager;
    Notification notification;
    /**
     * originalMode is the active profile id read on resume, and currentMode follows later mode
     * clicks. For example, loading 101 and then picking normal standby gives 101 against 102, so
     * back triggers a save.
     */
    int originalMode;
    int currentMode;
    LoadingDialog loadingDialog = null;
    Activity activity;

    Handler handler = new SettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setMiddleTitleRes(R.string.setting);

        // Kept so onBackPressed can finish the screen through this reference.
        activity = this;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        itemList = new ArrayList<Object>();

        extraList = new ArrayList<Object>();

        // Storage must be ready before initData and onResume, because loadProfiles reads profiles
        // from it.
        initStorage();

        setLeftHeader(null, true, false, new TitleBarClickListener(this));

    }


    @Override
    protected void initData() {
        // Group id 0 is the value onItemSelected uses for mode clicks.
        profileGroup = new BatteryAssistantSettingActivity$ProfileGroup(this, BatteryAssistantSettingActivity.this, getString(R.string.battery_mode), 0, 3, modeTitleIds, null);
        areaLayout.addView(profileGroup);

        // Group id 1 routes clicks to the charge, notification and auto-clean branches of
        // onItemSelected.
        otherGroup = new SwitchGroup(this, BatteryAssistantSettingActivity.this, getString(R.string.battery_other_setting), 1, 2, settingTitleIds, null);
        areaLayout.addView(otherGroup);

        // Group id 2 routes any click to the protected-apps screen.
        clearGroup = new SwitchGroup(this, BatteryAssistantSettingActivity.this, getString(R.string.clear_prompt_txt), 2, 0, clearTitleIds, null);
        areaLayout.addView(clearGroup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading on every resume makes the screen reflect stored state after returning from
        // another screen.
        loadProfiles();
    }

    private void initStorage()
    {
        storage = engine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY.asModule());
        // The engine is executed on the application database before any profile or flag lookups
        // are made.
        engine.execute(AntiVirusApplication.getDatabase());
    }

    @Override
    protected void initViews() {
    }

    protected void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    private void loadProfiles() {

        // Clears the previous list object before the reference is replaced by a fresh read.
        if (profiles != null) {
            profiles.clear();
        }

        profiles = storage.getProfiles();

        // With nothing stored, a "CUSTOM" profile with default flags is saved. The row id it
        // returns becomes both its id and profileId, so profiles.get(0) exists from here on.
        if (profiles == null || profiles.size() == 0) {
            BatteryProfileInfo profile = new BatteryProfileInfo("CUSTOM", new BatterySettingFlags());

            // The saved id comes back as a long and is cast to int to fill the int id fields.
            profile.id = profile.profileId = (int) storage.saveProfile(profile);

            if (profiles == null) {
                profiles = new ArrayList<>();
            }

            profiles.add(profile);
        }
        // The active profile must be non-null here, because its profileId is read right away.
        BatteryProfileInfo p = engine.getActiveProfile();
        // Ids 101 to 103 are the three built-in modes; any other id means the custom profile.
        currentMode = originalMode = p.profileId;
        switch (p.profileId) {
            case 101:
                profileGroup.selectItem(0);
                break;
            case 103:
                profileGroup.selectItem(2);
                break;
            case 102:
                profileGroup.selectItem(1);
                break;
            // Only the custom case copies the stored custom flags onto the switch panel; the
            // built-in modes leave it untouched.
            default:
                profileGroup.selectItem(3);
                applyProfile(profiles.get(0));
                break;
        }

		// The custom switch panel shows only for the custom profile, not for the built-in modes.
		customProfileItem.setVisibility(p.profileId < 101 || p.profileId > 103 ? View.VISIBLE : View.GONE);

        // The three stored flags fill otherGroup positions 0 to 2: charger prompt, battery level
        // in the notification bar, and auto-clean.
        boolean charge = storage.profileStorage.isStatusAudio();
        otherGroup.setChecked(0, charge);
        boolean volume = storage.profileStorage.isBatteryUsed();
        otherGroup.setChecked(1, volume);
        boolean advance = storage.profileStorage.isCleanBgApp();
        otherGroup.setChecked(2, advance);
    }

    /**
     * Copies the custom profile's flags onto switch keys 0 to 7. Brightness and timeout count as
     * on when their values are above 0, which matches what saveSettingItem writes: timeout 5000
     * checks switch 3, and -1 unchecks it.
     */
    private void applyProfile(BatteryProfileInfo profile) {
        customProfileItem.itemMap.get(0).setChecked(profile.flags.flagBit5);
        customProfileItem.itemMap.get(1).setChecked(profile.flags.flagBit6);
        customProfileItem.itemMap.get(2).setChecked(profile.flags.extraByte > 0);
        customProfileItem.itemMap.get(3).setChecked(profile.flags.timeout > 0);
        customProfileItem.itemMap.get(4).setChecked(profile.flags.flagBit3);
        customProfileItem.itemMap.get(5).setChecked(profile.flags.flagBit2);
        customProfileItem.itemMap.get(6).setChecked(profile.flags.flagBit1);
        customProfileItem.itemMap.get(7).setChecked(profile.flags.flagBit4);
    }

    /**
     * 显示通知
     */
    private void showNotification() {
        Intent intent = new Intent(this.context2, BatteryAssistantActivity.class);
        // NEW_TASK is set because the intent is fired from a notification, outside this activity's
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(BatteryCommon.activityName, true);
        // Request code 100 with no flags identifies the PendingIntent used for taps on the
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context2, 100, intent, 0);


        notification = new Notification();
        // FLAG_ONGOING_EVENT marks the notification as ongoing, so it stays until
        // cancelNotification removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = contentIntent;
        RemoteViews contentView = new RemoteViews(this.context2.getPackageName(), R.layout.notification_battery_changed);
        notification.contentView = contentView;

        engine = (BatteryEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BATTERY.asModule());
        // getNotificationIcon maps the current level to a drawable, for example level 80 to the 76
        // to 99 icon.
        notification.icon = getNotificationIcon(engine.getState().level);
        // Without an active profile, the title text in the layout is left as it is.
        if (engine.getActiveProfile() != null) {
            String title = getString(R.string.userdefine);
            // The title falls back to the custom label for any id other than 101, 102 or 103.
            switch (engine.getActiveProfile().profileId) {
                case 101:
                    title = getString(R.string.long_standby);
                    break;
                case 102:
                    title = getString(R.string.normal_standby);
                    break;
                case 103:
                    title = getString(R.string.alarmclock_standby);
                    break;
                default:
                    break;
            }
            notification.contentView.setTextViewText(R.id.text1, title);
        }
        engine.setProfileCallback(new NotificationBatteryListener(this));
        // Id 1019 is shared with cancelNotification, and posting again with it replaces the
        // existing notification.
        notificationManager.notify(1019, notification);
    }

    private void cancelNotification() {
        notificationManager.cancel(1019);
    }

    /**
     * Reads the switch at position and writes the matching flag into the custom profile,
     * profiles.get(0), then refreshes and persists it. For example, position 3 checked stores
     * timeout 5000, and unchecked stores -1.
     */
    void saveSettingItem(int position)
    {
        boolean checked = customProfileItem.itemMap.get(position).isChecked();
        BatteryProfileInfo profile = profiles.get(0);
        switch (position) {

            case 0: //Wi-Fi
                profile.flags.flagBit5 = checked;
                break;
            case 1://移动数据
                profile.flags.flagBit6 = checked;
                break;
            case 2://屏幕亮度
                // Brightness is stored as 10000 when on and -1 when off; applyProfile reads any
                // value above 0 as on.
                profile.flags.extraByte = checked ? 10000 : -1;
                break;
            case 3: //屏幕超时
                profile.flags.timeout = checked ? 5000 : -1;
                break;
            case 4: //自动同步
                profile.flags.flagBit3 = checked;
                break;
            case 5:
                profile.flags.flagBit2 = checked;
                break;
            case 6: //触屏反馈
                profile.flags.flagBit1 = checked;
                break;
            case 7: //蓝牙
                profile.flags.flagBit4 = checked;
                break;
            default:
                break;
        }

        // Runs refreshSetting on the changed flags before the row is updated in the profile table.
        profile.refreshSetting();
        storage.profileTable.updateProfile(profile);

    }

    /**
     * 保存并退出
     */
    final void saveAndExit() {
        // The save runs off the UI thread through SaveSettingsTask, while the loading dialog shown
        // beforehand stays up.
        Thread thread = new Thread(new SaveSettingsTask(this));
        thread.start();

    }

    /**
     * 显示加载
     */
    final void showLoading() {
        BatteryAssistantSettingActivity.this.loadingDialog = new LoadingDialog(BatteryAssistantSettingActivity.this,
                BatteryAssistantSettingActivity.this.getResources().getString(R.string.waitting));
        // Cancelable, so the user can dismiss the dialog while the save thread runs.
        BatteryAssistantSettingActivity.this.loadingDialog.setCancelable(true);
        BatteryAssistantSettingActivity.this.loadingDialog.show();
    }

    /**
     * Splits minutes into hours and minutes: 125 gives "2" plus the hour label, "5" and the minute
     * label; 45 gives only "45" and the minute label.
     */
    public String formatBatteryTime(Context context, int batteryTime) {
        int hour = batteryTime / 60;
        int minute = batteryTime % 60;
        if (hour > 0) {
            return hour + context.getString(R.string.home_battery_time) + minute
                    + context.getString(R.string.home_battery_minute);
        } else {
            return batteryTime + context.getString(R.string.home_battery_minute);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Each band has its own icon: 0, 1 to 9, 10 to 15, 16 to 25, 26 to 50, 51 to 75, 76 to 99 and
     * 100. Level 75 is already caught by the 51 to 75 band. Any value outside 0 to 100 falls back
     * to the level-0 icon.
     */
    int getNotificationIcon(int level) {
        if (level == 0) {
            return R.drawable.battery_notification_level0;
        } else if (level >= 1 && level <= 9) {
            return R.drawable.battery_notification_level1_9;
        } else if (level >= 10 && level <= 15) {
            return R.drawable.battery_notification_level10_15;
        } else if (level >= 16 && level <= 25) {
            return R.drawable.battery_notification_level16_25;
        } else if (level >= 26 && level <= 50) {
            return R.drawable.battery_notification_level26_50;
        } else if (level >= 51 && level <= 75) {
            return R.drawable.battery_notification_level51_75;
        } else if (level >= 75 && level <= 99) {
            return R.drawable.battery_notification_level76_99;
        } else if (level == 100) {
            return R.drawable.battery_notification_level100;
        }
        return R.drawable.battery_notification_level0;
    }


    protected void onItemSelected(int groupId, int position) {

        if (groupId == 0) {
            // The custom switch panel is shown only when the fourth mode row (position 3) is
            // picked.
            customProfileItem.setVisibility(3 == position ? View.VISIBLE : View.GONE);

            switch (position) {
                case 0: //长待机
                    storage.setActiveProfile(101);
                    currentMode = 101;
                    break;
                case 1: //普通待机
                    storage.setActiveProfile(102);
                    currentMode = 102;
                    break;
                case 2: //闹钟待机
                    storage.setActiveProfile(103);
                    currentMode = 103;
                    break;
                case 3: //自定义
                    // The custom mode activates whatever id the stored custom profile got when it
                    // was saved, not a fixed id.
                    storage.setActiveProfile(profiles.get(0).profileId);
                    Logger.logDebug("BatteryAssistantSettingActivity", "profileID : " + profiles.get(0).profileId);
                    currentMode = profiles.get(0).profileId;
                    // Picking custom restores the panel from the stored flags, so the switches
                    // match the stored profile.
                    applyProfile(profiles.get(0));
                    break;
                default:
                    break;
            }
        } else if (1 == groupId) {
            if (position == 0) {
                boolean isCheck = otherGroup.isChecked(position);
                storage.profileStorage.setStatusAudio(isCheck);
            } else if (1 == position) {
                boolean isCheck = otherGroup.isChecked(position);
                storage.profileStorage.setBatteryUsed(isCheck);
                //是否开启通知
                if (isCheck) {
                    // The ongoing notification is posted or removed immediately, together with
                    // saving the flag.
                    showNotification();
                } else {
                    cancelNotification();
                }
            } else if (2 == position) {
                boolean isCheck = otherGroup.isChecked(position);
                storage.profileStorage.setCleanBgApp(isCheck);
            }
        } else if (2 == groupId) {
            // Any position in group 2 opens the protected-apps screen.
            Intent intent = new Intent(this, BatteryCleanActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A changed mode always saves through the loading dialog and background task. An unchanged
     * built-in mode (101 to 103) just finishes. An unchanged custom mode also takes the save path.
     */
    @Override
    public void onBackPressed() {
        //返回  退出
        //退出时保存设置
        if (currentMode != originalMode) {
            showLoading();
            saveAndExit();
        } else if (currentMode == 101 || currentMode == 102 || currentMode == 103) {
            if (activity != null) {
                activity.finish();
            }
        } else {
            showLoading();
            saveAndExit();
        }
    }
}

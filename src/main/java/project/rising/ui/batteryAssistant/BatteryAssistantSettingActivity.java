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

import com.module.base.util.AppUtils;
import com.module.function.battery.BatteryAssistant;
import com.module.function.battery.BatteryDataStore;
import com.module.function.battery.BatteryEngine;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.log.Logger2;
import project.rising.storage.dao.ProfileStorage;
import project.rising.storage.model.Profile;
import project.rising.storage.model.ProfileConfig;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 待机管理设置模块
 *
 */
public class BatteryAssistantSettingActivity extends BaseSettingActivity {

    /**
     * Order matches profile ids in loadProfiles and onItemSelected: 0 is id -1, 1 is -2, 2 is -3,
     * and 3 is the stored custom profile.
     */
    private final int[] modeTitleIds = {
            R.string.long_standby, //长待机
            R.string.normal_standby, //普通待机
            R.string.alarmclock_standby, //闹钟待机
            R.string.userdefine
    };

    /**
     * Order matches the positions read in loadProfiles and onItemSelected for group 1: charge
     * notify, notification bar level, auto clean.
     */
    private final int[] settingTitleIds = {
            R.string.battery_charge_notify_txt, //接通充电器提示
            R.string.battery_show_volume_txt,//通知栏显示电量
            R.string.Power_program_antocleanning//自动清理
    };

    private final int[] clearTitleIds = {
            R.string.clear_application_title
    };

    BatteryAssistantSettingActivity$CustomProfileItem customProfileItem;
    private BatteryAssistantSettingActivity$ProfileGroup profileGroup;
    private SwitchGroup otherGroup;
    private SwitchGroup clearGroup;
    private List<Object> extraList;
    private List<Object> itemList;
    private List<Profile> profiles;
    BatteryDataStore storage;
    BatteryEngine engine;
    NotificationManager notificationManager;
    Notification notification;
    /**
     * Mode as loaded on resume; onBackPressed compares it with currentMode to decide whether to
     * save.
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

        activity = this;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        itemList = new ArrayList<Object>();

        extraList = new ArrayList<Object>();

        initStorage();

        initTitleBar(null, true, false, new TitleBarClickListener(this));

    }


    @Override
    protected void addGroups() {
        // Group ids 0, 1 and 2 here are the groupId values dispatched by onItemSelected.
        profileGroup = new BatteryAssistantSettingActivity$ProfileGroup(this, BatteryAssistantSettingActivity.this, getString(R.string.battery_mode), 0, 3, modeTitleIds, null);
        groupContainer.addView(profileGroup);

        otherGroup = new SwitchGroup(this, BatteryAssistantSettingActivity.this, getString(R.string.battery_other_setting), 1, 2, settingTitleIds, null);
        groupContainer.addView(otherGroup);

        clearGroup = new SwitchGroup(this, BatteryAssistantSettingActivity.this, getString(R.string.clear_prompt_txt), 2, 0, clearTitleIds, null);
        groupContainer.addView(clearGroup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onResume(this);
        // Profiles are reloaded on every resume, so switch states reflect storage rather than the
        // last on-screen state.
        loadProfiles();
    }

    private void initStorage()
    {
        storage = new ProfileStorage(BatteryAssistantSettingActivity.this.database);
        engine = new BatteryEngine(BatteryAssistantSettingActivity.this, BatteryAssistantSettingActivity.this, storage);
    }

    @Override
    protected void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    /**
     * Guarantees at least one profile: when storage has none, a "CUSTOM" profile is added to
     * storage and to the list, so profiles.get(0) below always exists.
     */
    private void loadProfiles() {

        if (profiles != null) {
            profiles.clear();
        }

        profiles = storage.getProfiles();

        if (profiles == null || profiles.size() == 0) {
            Profile profile = new Profile("CUSTOM", new ProfileConfig());

            storage.addProfile(profile);

            if (profiles == null) {
                profiles = new ArrayList<>();
            }

            profiles.add(profile);
        }
        Profile p = engine.getCurrentProfile();
        // Negative ids are the three built-in modes; any other id means the custom profile.
        currentMode = originalMode = p.id;
        switch ((int) p.id) {
            case -1:
                profileGroup.selectItem(0);
                break;
            case -3:
                profileGroup.selectItem(2);
                break;
            case -2:
                profileGroup.selectItem(1);
                break;
            default:
                profileGroup.selectItem(3);
                // Only in custom mode are the eight switches filled from the stored custom
                // profile.
                applyProfile(profiles.get(0));
                break;
        }

		// The custom switch panel shows only for a positive id, i.e. not for the built-in modes.
		customProfileItem.setVisibility(p.id > 0 ? View.VISIBLE : View.GONE);

        boolean charge = storage.isChargeNotifyEnabled();
        otherGroup.setChecked(0, charge);
        boolean volume = storage.isBatteryNotificationEnabled();
        otherGroup.setChecked(1, volume);
        boolean advance = storage.isAutoCleanEnabled();
        otherGroup.setChecked(2, advance);
    }

    /**
     * Switch indexes 0 to 7 follow the title order in CustomProfileItem; brightness and timeout
     * count as on when their stored value is above zero.
     */
    private void applyProfile(Profile profile) {
        customProfileItem.itemMap.get(0).setChecked(profile.config.wifi);
        customProfileItem.itemMap.get(1).setChecked(profile.config.mobileData);
        customProfileItem.itemMap.get(2).setChecked(profile.config.screenBrightness > 0);
        customProfileItem.itemMap.get(3).setChecked(profile.config.screenTimeout > 0);
        customProfileItem.itemMap.get(4).setChecked(profile.config.autoSync);
        customProfileItem.itemMap.get(5).setChecked(profile.config.vibrate);
        customProfileItem.itemMap.get(6).setChecked(profile.config.hapticFeedback);
        customProfileItem.itemMap.get(7).setChecked(profile.config.bluetooth);
    }

    /**
     * 显示通知
     */
    private void showNotification() {
        // Tapping the ongoing notification reopens the battery screen in its own task, marked with
        // the notify extra.
        Intent intent = new Intent(this.ctx, BatteryAssistantActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra(BatteryAssistant.BATTERY_NOTIFY_EXTRA, true);
        PendingIntent contentIntent = PendingIntent.getActivity(this.ctx, 100, intent, 0);


        notification = new Notification();
        // Ongoing, so the user cannot swipe it away; only cancelNotification removes it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = contentIntent;
        RemoteViews contentView = new RemoteViews(this.ctx.getPackageName(), R.layout.notification_battery_changed);
        notification.contentView = contentView;

        // Replaces the engine field with one built from the database, so later uses of engine in
        // this screen use this instance.
        engine = new BatteryEngine(activity, this.database);
        if (engine.getCurrentProfile() != null) {
            String title = getString(R.string.userdefine);
            // The title falls back to the custom label for any type other than -1, -2 or -3.
            switch (((int) engine.getCurrentProfile().type)) {
                case -1:
                    title = getString(R.string.long_standby);
                    break;
                case -2:
                    title = getString(R.string.normal_standby);
                    break;
                case -3:
                    title = getString(R.string.alarmclock_standby);
                    break;
                default:
                    break;
            }
            notification.contentView.setTextViewText(R.id.text1, title);
        }
        engine.setOnBatteryChangedListener(new NotificationBatteryListener(this));
        // The same id 1019 is used by cancelNotification; both must change together.
        notificationManager.notify(1019, notification);
    }

    private void cancelNotification() {
        notificationManager.cancel(1019);
    }

    /**
     * Writes one switch back into the custom profile, then persists the whole profile.
     */
    private void saveSettingItem(int position)
    {
        boolean checked = customProfileItem.itemMap.get(position).isChecked();
        Profile profile = profiles.get(0);
        switch (position) {

            case 0: //Wi-Fi
                profile.config.wifi = checked;
                break;
            case 1://移动数据
                profile.config.mobileData = checked;
                break;
            case 2://屏幕亮度
                // Brightness and timeout store fixed values when on and -1 when off; applyProfile
                // reads any value above zero as on.
                profile.config.screenBrightness = checked ? 10000 : -1;
                break;
            case 3: //屏幕超时
                profile.config.screenTimeout = checked ? 5000 : -1;
                break;
            case 4: //自动同步
                profile.config.autoSync = checked;
                break;
            case 5:
                profile.config.vibrate = checked;
                break;
            case 6: //触屏反馈
                profile.config.hapticFeedback = checked;
                break;
            case 7: //蓝牙
                profile.config.bluetooth = checked;
                break;
            default:
                break;
        }

        profile.updateConfig();
        storage.updateProfile(profile);

    }

    /**
     * 保存并退出
     */
    final void saveAndExit() {
        // Saving runs off the UI thread; the task is expected to dismiss the loading dialog and
        // finish.
        Thread thread = new Thread(new SaveSettingsTask(this));
        thread.start();

    }

    /**
     * 显示加载
     */
    final void showLoading() {
        BatteryAssistantSettingActivity.this.loadingDialog = new LoadingDialog(BatteryAssistantSettingActivity.this,
                BatteryAssistantSettingActivity.this.getResources().getString(R.string.waitting));
        BatteryAssistantSettingActivity.this.loadingDialog.setCancelable(true);
        BatteryAssistantSettingActivity.this.loadingDialog.show();
    }

    /**
     * Input is in minutes: 135 gives 2 hours 15 minutes, while 45 gives only the minute part.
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

        AppUtils.onPause(this);
    }

    /**
     * Maps a 0 to 100 charge level to a bucketed icon; values outside that range fall back to the
     * level-0 icon.
     */
    private int getNotificationIcon(int level) {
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
            // Only the custom mode (position 3) shows the switch panel.
            customProfileItem.setVisibility(3 == position ? View.VISIBLE : View.GONE);

            switch (position) {
                case 0: //长待机
                    storage.setCurrentProfile(-1);
                    currentMode = -1;
                    break;
                case 1: //普通待机
                    storage.setCurrentProfile(-2);
                    currentMode = -2;
                    break;
                case 2: //闹钟待机
                    storage.setCurrentProfile(-3);
                    currentMode = -3;
                    break;
                case 3: //自定义
                    // Custom mode uses the id of the first profile, which loadProfiles guarantees
                    // exists.
                    storage.setCurrentProfile(profiles.get(0).id);
                    Logger2.logDebug("BatteryAssistantSettingActivity", "profileID : " + profiles.get(0).id);
                    currentMode = profiles.get(0).id;
                    applyProfile(profiles.get(0));
                    break;
                default:
                    break;
            }
        } else if (1 == groupId) {
            if (position == 0) {
                boolean isCheck = otherGroup.isChecked(position);
                storage.setChargeNotifyEnabled(isCheck);
            } else if (1 == position) {
                boolean isCheck = otherGroup.isChecked(position);
                storage.setBatteryNotificationEnabled(isCheck);
                //是否开启通知
                if (isCheck) {
                    // The stored flag is written before the notification is shown or cancelled, so
                    // the two stay in step.
                    showNotification();
                } else {
                    cancelNotification();
                }
            } else if (2 == position) {
                boolean isCheck = otherGroup.isChecked(position);
                storage.setAutoCleanEnabled(isCheck);
            }
        } else if (2 == groupId) {
            // Group 2 has one entry, so any click opens the clean whitelist screen.
            Intent intent = new Intent(this, BatteryCleanActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        //返回  退出
        //退出时保存设置
        if (currentMode != originalMode) {
            showLoading();
            saveAndExit();
        } else if (currentMode == -1 || currentMode == -2 || currentMode == -3) {
            if (activity != null) {
                activity.finish();
            }
        } else {
            showLoading();
            saveAndExit();
        }
    }
}

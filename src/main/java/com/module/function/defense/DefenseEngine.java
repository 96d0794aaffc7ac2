package com.module.function.defense;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.model.AppActiveDefenseAdLog;
import com.module.function.defense.model.ConfigureData;
import com.module.function.defense.model.NotificationData;
import com.module.function.defense.nativef.ActiveDefenseNative;
import com.module.function.defense.storage.AppActiveDefenseAdLogEntry;
import com.module.function.defense.storage.AppActiveDefenseEntry;
import com.module.function.defense.storage.AppActiveOptionsEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Active defense (permission control). The engine starts through EngineHandler: it links to the
 * native daemon (a message-loop thread), initializes, and reports 10002 (ready) or a failure
 * (10001 no connection, 10003 initialization failed) to the callback as event 1001. The user's
 * allow/reject choice per app and permission is kept in table AppActiveDefense, intercepted ads
 * in AppActiveDefenseAdLog, the on/off switch in the options.
 */
public class DefenseEngine extends ModuleService {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_RUNNING = 2;

    ActiveDefenseNative defenseNative;
    int connectCount;
    /** Initializations tried since the last success. */
    int initializeCount;

    private final Context context;
    private final EngineHandler handler;
    private DefenseCallback callback;
    private AppActiveDefenseEntry defenseTable;
    private AppActiveDefenseAdLogEntry adLogTable;
    private AppActiveOptionsEntry options;
    private boolean switchedOn;
    private int state = STATE_STOPPED;

    public DefenseEngine(Context context) {
        super(context);
        this.context = context;
        this.handler = new EngineHandler(this);
    }

    @Override
    public void setListener(ListenerRegistry registry) {
        try {
            initStorage(registry);
        } catch (Exception e) {
        }
    }

    private void initStorage(ListenerRegistry registry) throws Exception {
        if (defenseTable == null) {
            defenseTable = new AppActiveDefenseEntry("AppActiveDefense", registry);
            registry.addListener(defenseTable);
            adLogTable = new AppActiveDefenseAdLogEntry("AppActiveDefenseAdLog", registry);
            registry.addListener(adLogTable);
            options = new AppActiveOptionsEntry(registry);
            registry.addListener(options);
        }
    }

    /** Takes the database (a ListenerRegistry) among the parameters. */
    @Override
    public void execute(Object... params) throws Exception {
        for (Object param : params) {
            if (param instanceof ListenerRegistry) {
                listener = (ListenerRegistry) param;
            }
        }
        if (listener != null) {
            initStorage(listener);
        }
    }

    /** Events go to the callback given by setCallback. */
    @Override
    public void dispatch(ServiceHost host) {
    }

    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    public void setCallback(DefenseCallback callback) {
        this.callback = callback;
    }

    public boolean isPermissionDefenseEnabled() {
        return options != null && options.isSwitchOn();
    }

    public void setPermissionDefenseEnabled(boolean enabled) {
        if (options != null) {
            options.setSwitch(enabled);
        }
    }

    /** Starts the engine unless it is already starting or running. */
    public void startDefense() {
        if (state == STATE_STOPPED) {
            state = STATE_STARTING;
            handler.sendEmptyMessage(1000);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_STOPPED;
    }

    public int getState() {
        return state;
    }

    /** The initializations tried since the last success; 14 or more means the engine gave up. */
    public int getProgress() {
        return initializeCount;
    }

    /** Links to the daemon: a new message loop on its own thread. */
    void reconnect() {
        connectCount++;
        if (defenseNative == null) {
            defenseNative = new ActiveDefenseNative(context, new DefenseListener() {
            });
        }
        Thread loop = new Thread(new EngineMessageLoop(this), "ActiveDefense");
        loop.setDaemon(true);
        loop.start();
    }

    /** 1 when initialization has failed maxAttempts times in a row, 0 when it may be tried. */
    int checkEngineState(int maxAttempts) {
        return initializeCount >= maxAttempts ? 1 : 0;
    }

    /** 0 when the daemon answers over the link, else the link's error. */
    int initialize() {
        initializeCount++;
        return defenseNative == null ? -1 : ActiveDefenseNative.verifyConnection();
    }

    void loadConfiguration() {
        switchedOn = isPermissionDefenseEnabled();
    }

    void startProtection() {
        state = switchedOn ? STATE_RUNNING : STATE_STOPPED;
    }

    void notifyReady() {
        if (callback != null) {
            callback.onEvent(1001, 10002, state);
        }
    }

    void reportFailure(int what, int error) {
        state = STATE_STOPPED;
        if (callback != null) {
            callback.onEvent(1001, what, error);
        }
    }

    public AppActiveDefense getAppActiveDefense(String packageName, int type) {
        return defenseTable.findByPackageAndType(packageName, type);
    }

    public int addAppActiveDefense(String packageName, int type, int rejectType) {
        return defenseTable.insertEntry(packageName, type, rejectType);
    }

    public boolean updateAppActiveDefense(int id, int type, int rejectType) {
        return defenseTable.updateTypeAndState(id, type, rejectType);
    }

    /** Every installed app (not system, not this one) that asks for a guarded permission. */
    public List<ConfigureData> getConfigureDataList() {
        return listApps(null);
    }

    /** The installed apps that ask for the given permission. */
    public List<ConfigureData> getConfigureDataList(EPermissionType type) {
        return listApps(type);
    }

    private List<ConfigureData> listApps(EPermissionType only) {
        List<ConfigureData> list = new ArrayList<ConfigureData>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (info.requestedPermissions == null || info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            ConfigureData data = new ConfigureData();
            List<String> requested = Arrays.asList(info.requestedPermissions);
            for (EPermissionType type : EPermissionType.values()) {
                for (String permission : type.permissions) {
                    if (requested.contains(permission)) {
                        data.permissions.put(type, ERejectType.UNKNOWN);
                    }
                }
            }
            if (data.permissions.isEmpty() || (only != null && !data.permissions.containsKey(only))) {
                continue;
            }
            for (AppActiveDefense row : defenseTable.findByPackage(info.packageName)) {
                EPermissionType type = EPermissionType.fromOrdinal(row.type);
                if (type == null || row.state < 0 || row.state >= ERejectType.values().length) {
                    continue;
                }
                data.rejectTypes.put(type, ERejectType.values()[row.state]);
                if (data.permissions.containsKey(type)) {
                    data.permissions.put(type, ERejectType.values()[row.state]);
                }
                if (type == only) {
                    data.appId = (int) row.id;
                }
            }
            data.packageName = info.packageName;
            data.appName = String.valueOf(info.applicationInfo.loadLabel(pm));
            data.summary = info.versionName;
            list.add(data);
        }
        return list;
    }

    /** The number of apps asking for each guarded permission, by EPermissionType.getKey(). */
    public Map<String, Integer> getPermissionCounts() {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (EPermissionType type : EPermissionType.values()) {
            counts.put(type.getKey(), 0);
        }
        for (ConfigureData data : getConfigureDataList()) {
            for (EPermissionType type : data.permissions.keySet()) {
                counts.put(type.getKey(), counts.get(type.getKey()) + 1);
            }
        }
        return counts;
    }

    /** The intercepted ads, as notification log records. */
    public List<NotificationData> getAdLogRecords() {
        List<NotificationData> list = new ArrayList<NotificationData>();
        for (AppActiveDefenseAdLog log : adLogTable.queryByPackage(null)) {
            list.add(new NotificationData(log, NotificationData.NotificationType.NOTIFICATION_RECORD));
        }
        return list;
    }

    /** The notifications now shown in the status bar that this app can see. */
    public static List<NotificationData> getActiveNotifications(Context context) {
        List<NotificationData> list = new ArrayList<NotificationData>();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || manager == null) {
            return list;
        }
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            NotificationData data = new NotificationData();
            data.packageName = sbn.getPackageName();
            data.id = sbn.getId();
            data.date = sbn.getPostTime();
            CharSequence text = sbn.getNotification().tickerText;
            data.content = text == null ? null : text.toString();
            data.notificationType = NotificationData.NotificationType.NOTIFICATION_SHOWED;
            list.add(data);
        }
        return list;
    }

    /**
     * The guarded permissions, stored by ordinal; each stands for the Android permissions listed.
     * The order is that of the per-app screen's labels (AppPermissionDetailFragment).
     */
    public enum EPermissionType {
        CALLLOG("android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"),
        SENDSMS("android.permission.SEND_SMS"),
        CONTACT("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"),
        SMS("android.permission.READ_SMS", "android.permission.RECEIVE_SMS"),
        DEVICE("android.permission.READ_PHONE_STATE"),
        PHONENUMBER("android.permission.READ_PHONE_NUMBERS", "android.permission.READ_PHONE_STATE"),
        NOTIFICATION("android.permission.POST_NOTIFICATIONS");

        final String[] permissions;

        EPermissionType(String... permissions) {
            this.permissions = permissions;
        }

        public String getKey() {
            return name();
        }

        /** The type with this ordinal, or null. */
        public static EPermissionType fromOrdinal(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : null;
        }
    }

    /** The stored choice for a permission of an app (the State column holds its ordinal). */
    public enum ERejectType {
        UNKNOWN, ALLOW, REJECT
    }
}

package com.module.function.defense;

import static com.module.function.defense.DefenseEngine.EPermissionType.CALLLOG;
import static com.module.function.defense.DefenseEngine.EPermissionType.CONTACT;
import static com.module.function.defense.DefenseEngine.EPermissionType.SENDSMS;
import static com.module.function.defense.DefenseEngine.EPermissionType.SMS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;

import com.module.function.defense.DefenseEngine.ERejectType;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.model.ConfigureData;
import com.module.function.defense.model.NotificationData;
import com.module.function.defense.nativef.ActiveDefenseNative;
import com.module.function.defense.storage.AppActiveDefenseAdLogEntry;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefenseEngineTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DaoGroup db = new DaoGroup(context, "defense.db", 59);

    DefenseEngine engine() throws Exception {
        DefenseEngine engine = new DefenseEngine(context);
        engine.execute(db);
        return engine;
    }

    @Test
    public void switchedOnTheEngineStartsThroughItsDaemonLink() throws Exception {
        DefenseEngine engine = engine();
        final List<Integer> events = new ArrayList<Integer>();
        engine.setCallback(new DefenseCallback() {
            @Override
            public void onEvent(int what, int arg1, Object object) {
                events.add(what);
                events.add(arg1);
            }
        });
        engine.setPermissionDefenseEnabled(true);
        engine.startDefense();
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(Arrays.asList(1001, 10002), events);
        assertEquals(DefenseEngine.STATE_RUNNING, engine.getState());
        assertEquals(0, ActiveDefenseNative.verifyConnection());
        assertEquals(0, engine.getProgress());
    }

    @Test
    public void allowAndRejectAreStoredPerAppAndPermission() throws Exception {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.requestedPermissions = new String[] {"android.permission.READ_SMS", "android.permission.SEND_SMS",
            "android.permission.READ_CONTACTS", "android.permission.INTERNET"};
        shadowOf(context.getPackageManager()).installPackage(chat);
        DefenseEngine engine = engine();
        ConfigureData app = engine.getConfigureDataList().get(0);
        assertEquals("com.example.chat", app.packageName);
        assertEquals(EnumSet.of(CONTACT, SMS, SENDSMS), app.permissions.keySet());

        // as the app's permission page does: no row yet, so one is added
        assertNull(engine.getAppActiveDefense(app.packageName, SMS.ordinal()));
        engine.addAppActiveDefense(app.packageName, SMS.ordinal(), ERejectType.REJECT.ordinal());
        AppActiveDefense row = engine.getAppActiveDefense(app.packageName, SMS.ordinal());
        assertEquals(ERejectType.REJECT.ordinal(), row.state);
        ConfigureData smsApp = engine.getConfigureDataList(SMS).get(0);
        assertEquals(ERejectType.REJECT, smsApp.rejectTypes.get(SMS));
        assertEquals(row.id, smsApp.appId);
        assertEquals(0, engine.getConfigureDataList(CALLLOG).size());

        engine.updateAppActiveDefense((int) row.id, SMS.ordinal(), ERejectType.ALLOW.ordinal());
        app = engine.getConfigureDataList().get(0);
        assertEquals(ERejectType.ALLOW, app.permissions.get(SMS));
        assertEquals(ERejectType.UNKNOWN, app.permissions.get(CONTACT));
        assertEquals(Integer.valueOf(1), engine.getPermissionCounts().get(SMS.getKey()));
        assertEquals(Integer.valueOf(0), engine.getPermissionCounts().get(CALLLOG.getKey()));

        // the list hands an app to its page as a Parcelable
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(app.permissions, ConfigureData.CREATOR.createFromParcel(parcel).permissions);
    }

    @Test
    public void notificationAndAdLogAreListed() throws Exception {
        DefenseEngine engine = engine();
        ContentValues ad = new ContentValues();
        ad.put("packageName", "com.example.game");
        ad.put("Content", "win a prize");
        ad.put("State", 1);
        ad.put("Date", 1430000000000L);
        ((AppActiveDefenseAdLogEntry) db.getListener("AppActiveDefenseAdLog")).insert2(null, ad);
        NotificationData record = engine.getAdLogRecords().get(0);
        assertEquals("com.example.game", record.packageName);
        assertEquals("win a prize", record.content);
        assertEquals(1430000000000L, record.date);
        assertEquals(NotificationData.NotificationType.NOTIFICATION_RECORD, record.notificationType);

        Notification shown = new Notification.Builder(context).setSmallIcon(android.R.drawable.star_on)
                .setTicker("update ready").build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(7, shown);
        NotificationData active = DefenseEngine.getActiveNotifications(context).get(0);
        assertEquals(context.getPackageName(), active.packageName);
        assertEquals("update ready", active.content);
        assertEquals(NotificationData.NotificationType.NOTIFICATION_SHOWED, active.notificationType);
    }
}

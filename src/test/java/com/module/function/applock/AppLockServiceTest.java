package com.module.function.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.module.function.baseservice.ServiceHost;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DaoGroup db = new DaoGroup(context, "applock.db", 59);
    final List<String> lockScreens = new ArrayList<String>();
    final List<Object> hosted = new ArrayList<Object>();
    long clock;

    /** The engine as the daemon wires it: database, host (timer and phone events), lock listener. */
    AppLockService engine() throws Exception {
        AppLockService engine = new AppLockService(context);
        engine.execute(db);
        engine.dispatch(new ServiceHost(context) {
            @Override
            public void onEvent(int eventCode, int resultCode, Object params) {
                hosted.add(params);
            }
        });
        engine.setLockListener(new AppLockListener() {
            @Override
            public void onForegroundPackage(String packageName) {
                lockScreens.add(packageName);
            }
        });
        return engine;
    }

    void front(String packageName) {
        long now = System.currentTimeMillis();
        clock += 1000;
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 50000)
                        .setLastTimeUsed(now - 50000 + clock).build());
    }

    @Test
    public void theStoredPatternIsKeptAndALockedAppInFrontAsksForTheLockScreenOnEverySwitch() throws Exception {
        AppLockService engine = engine();
        assertEquals(engine, hosted.get(0));
        engine.saveType(2);
        engine.setPassword("0,1,2,2@0,0,0,1");
        engine.lockApp("com.example.bank", engine.getSpaceId());
        AppLockService again = engine();
        assertEquals("0,1,2,2@0,0,0,1", again.getPassword());
        assertTrue(again.isAppLocked("com.example.bank", 2));

        front("com.example.bank");
        engine.onTick();
        engine.onTick();
        front("com.example.notes");
        engine.onTick();
        front("com.example.bank");
        engine.onTick();
        assertEquals(2, lockScreens.size());
        assertEquals("com.example.bank", lockScreens.get(0));

        engine.unlockApp("com.example.bank", 2);
        front("com.example.notes");
        engine.onTick();
        front("com.example.bank");
        engine.onTick();
        assertEquals(2, lockScreens.size());
    }

    @Test
    public void inModeOneAnUnlockedAppStaysOpenUntilTheScreenWasOff() throws Exception {
        AppLockService engine = engine();
        engine.setLockMode(1);
        engine.lockApp("com.example.bank", 2);
        front("com.example.bank");
        engine.onTick();
        assertEquals(1, lockScreens.size());
        engine.setAppStatus(0); // the right pattern was drawn on the lock screen
        front("com.example.notes");
        engine.onTick();
        front("com.example.bank");
        engine.onTick();
        assertEquals(1, lockScreens.size());

        engine.onStateChanged(0x400, null); // screen off: nothing is locked while it is off
        front("com.example.notes");
        engine.onTick();
        engine.onStateChanged(0x200, null);
        front("com.example.bank");
        engine.onTick();
        assertEquals(2, lockScreens.size());
    }

    @Test
    public void inTheTimedModesTheLockReturnsOnlyAfterItsDelay() throws Exception {
        AppLockService engine = engine();
        engine.setLockMode(3); // two minutes after the screen went off
        engine.lockApp("com.example.bank", 2);
        engine.setAppStatus(0);
        engine.onStateChanged(0x400, null);
        engine.onStateChanged(0x200, null);
        front("com.example.bank");
        engine.onTick();
        assertEquals(0, lockScreens.size());
    }
}

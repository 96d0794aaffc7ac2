package project.rising.ui.fragment.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.secret.PrivacyScreens.draw;

import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.module.function.applock.AppLockService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.service.DaemonService;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.SecurityAppLockedScreenActivity;
import project.rising.ui.fragment.virus.Screens;
import project.rising.ui.view.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class SecurityAppLockFragmentTest {
    static final String BANK = "com.example.bank";

    /** The daemon as the splash screen starts it; screens that bind to it get its binder. */
    static DaemonService startDaemon() {
        DaemonService daemon = Robolectric.setupService(DaemonService.class);
        shadowOf(Screens.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Screens.app(), DaemonService.class), daemon.onBind(new Intent()));
        return daemon;
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(Screens.app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(Screens.app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Screens.app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static void front(String pkg) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) Screens.app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(now - 2000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    @Test
    public void aPatternIsSetAppsLockedTheModeChosenAndALockedAppAsksForThePattern() throws Exception {
        install(BANK);
        DaemonService daemon = startDaemon();
        AppLockService engine = (AppLockService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.APPLOCK);

        // the privacy grid's app lock: a new pattern is drawn twice, then the apps are listed
        Activity privacy = Screens.open(FunctionActivity.class, "FunctionType", 4);
        Screens.press(Screens.root(privacy), R.string.app_lock);
        Activity pattern = Screens.next(privacy);
        draw(pattern.findViewById(R.id.lock_pattern), 0, 0, 1, 0, 2, 0, 2, 1);
        draw(pattern.findViewById(R.id.lock_pattern), 0, 0, 1, 0, 2, 0, 2, 1);
        assertEquals("0,1,2,2@0,0,0,1", engine.getPassword());
        Activity apps = Screens.next(pattern);
        ListView list = Screens.find(Screens.root(apps), ListView.class);
        Screens.waitFor("the apps", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && Screens.text(Screens.row(list, 0), "com.example.bank") != null);
        Screens.row(list, 0).findViewById(R.id.cleaner_clean_item_checkbox).performClick();
        assertTrue(engine.isAppLocked(BANK, engine.getSpaceId()));

        // settings: the switch goes off and on again; the mode "every time" is chosen
        Screens.press(Screens.root(apps), R.string.title_settings_name);
        Activity settings = Screens.next(apps);
        Screens.press(Screens.root(settings), R.string.open_app_lock);
        assertFalse(engine.isEnabled());
        Screens.press(Screens.root(settings), R.string.open_app_lock);
        assertTrue(engine.isEnabled());
        Screens.press(Screens.root(settings), R.string.security_app_lock_settings_text2_1);
        assertEquals(0, engine.getLockMode());

        // the locked app comes to the front: the daemon opens the lock screen over it
        front(BANK);
        // the earlier tests' daemons still tick and hand the engine to themselves
        engine.setLockListener(daemon);
        engine.onTick();
        Intent lock = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(SecurityAppLockedScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(BANK, lock.getStringExtra("app_locked_packagename"));
        Activity screen = Screens.start(lock);
        draw(screen.findViewById(R.id.view_lock_pattern), 0, 0, 0, 1, 0, 2, 1, 2);
        assertEquals(screen.getString(R.string.lock_input_n_error2), ((android.widget.TextView) screen.findViewById(R.id.status_text)).getText().toString());
        assertFalse(screen.isFinishing());
        draw(screen.findViewById(R.id.view_lock_pattern), 0, 0, 1, 0, 2, 0, 2, 1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTooShortPatternStaysDrawnWithItsMessageUntilTheClearDelayHasPassed() {
        Activity screen = Screens.open(FunctionContentActivity.class, "FunctionContentType", 2);
        LockPatternView pad = screen.findViewById(R.id.lock_pattern);
        draw(pad, 0, 0, 1, 0);
        assertEquals(screen.getString(R.string.pattern_connected_points),
                ((TextView) screen.findViewById(R.id.description_label)).getText().toString());
        assertEquals(2, pad.getCells().size());
        // the fragment's clearDelayMs is 600
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertEquals(2, pad.getCells().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(pad.getCells().isEmpty());
        // a new drawing begun before the delay has passed is not cleared
        draw(pad, 0, 0, 1, 0);
        float half = Math.min(pad.getWidth(), pad.getHeight()) / 6f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, half, half, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, pad.getCells().size());
    }
}

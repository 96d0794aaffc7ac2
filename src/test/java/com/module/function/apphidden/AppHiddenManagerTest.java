package com.module.function.apphidden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.base.root.RootUtils;
import com.module.function.apphidden.storage.AppGoneInfo;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppHiddenManagerTest {
    final Context context = RuntimeEnvironment.getApplication();
    final PackageManager pm = context.getPackageManager();
    final String pkg = "com.example.notes" + System.nanoTime();
    final ComponentName notes = new ComponentName(pkg, pkg + ".Main");

    void install(ComponentName launcher, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = launcher.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.processName = info.packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(pm).installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addActivityIfNotPresent(launcher);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }

    /** What `pm disable|enable` leaves on the phone: the launcher activity off or back on. */
    void phoneApplies(int state) {
        pm.setComponentEnabledSetting(notes, state, 0);
    }

    @Test
    public void hidingAndShowingAnAppGoesThroughTheRootShellAndIsStored() throws Exception {
        RootUtils.runCheckAsync(context, null);
        for (int i = 0; i < 100 && !RootUtils.isServiceAvailable(); i++) {
            Thread.sleep(20);
        }
        install(notes, false);
        install(new ComponentName("com.android.dialer", "com.android.dialer.Main"), true);
        AppHiddenManager manager = new AppHiddenManager(context);
        manager.execute(new DaoGroup(context, "hidden.db", 59));
        new HiddenAppScanner(manager, context).run();
        List<AppGoneInfo> apps = manager.getHiddenApps();
        assertEquals(1, apps.size());
        AppGoneInfo app = apps.get(0);
        assertEquals(pkg, app.packageName);
        assertEquals(1, app.goneState);

        assertFalse(manager.disablePackage(app)); // the command did not take: nothing stored
        assertEquals(1, manager.getHiddenApps().get(0).goneState);
        phoneApplies(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        assertTrue(manager.disablePackage(app));
        assertEquals(0, manager.getHiddenApps().get(0).goneState);
        phoneApplies(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        assertTrue(manager.enablePackage(app));
        assertEquals(1, manager.getHiddenApps().get(0).goneState);
        shadowOf(pm).deletePackage(pkg); // an app uninstalled since leaves the list at the next scan
        new HiddenAppScanner(manager, context).run();
        assertTrue(manager.getHiddenApps().isEmpty());

        String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
        File log = new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
        String commands = new String(Files.readAllBytes(log.toPath()));
        assertTrue(commands.contains("pm disable " + pkg + " 2>&1\n"));
        assertTrue(commands.contains("pm enable " + pkg + " 2>&1\n"));
    }
}

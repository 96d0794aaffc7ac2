package com.module.function.financescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.base.file.FileUtils;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FinanceScanEngineTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** As on first start: the shipped feature library unpacked into files/feature/. */
    @Before
    public void unpackFeatureLibrary() {
        File dir = new File(context.getFilesDir(), "feature");
        dir.mkdirs();
        FileUtils.copyAsset(context, "feature.dat", "dat/");
        FeatureEngine.unpack(new File(context.getFilesDir(), "feature.dat").getPath(), dir.getPath());
    }

    PackageInfo install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    /** The finance-app step of the scan screen: is the installed app older than its minimum? */
    boolean outdated(String packageName) throws Exception {
        FeatureEngine.initFinance(context.getFilesDir() + File.separator + "feature/RS03.dat");
        byte[] info = FeatureEngine.isFinanceApp(packageName);
        FeatureEngine.releaseFinance();
        FinanceAppInfo app = new FinanceAppInfo();
        app.parse(info);
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode < app.minVersionCode;
    }

    @Test
    public void aBankAppOlderThanItsMinimumVersionIsFlagged() throws Exception {
        install("com.icbc", 40); // minimum 52
        install("com.chinamworld.main", 45); // minimum 40
        assertTrue(outdated("com.icbc"));
        assertFalse(outdated("com.chinamworld.main"));
    }

    @Test
    public void aPackageWithTwoEntriesOfOneNameIsNotSafe() throws Exception {
        File apk = new File(context.getCacheDir(), "bank.apk");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
        out.putNextEntry(new ZipEntry("classes.dex"));
        out.closeEntry();
        out.close();
        assertTrue(new VulnerabilityChecker(apk.getPath()).isSafe());
        byte[] zip = java.nio.file.Files.readAllBytes(apk.toPath());
        // a second local entry named classes.dex, as the Master Key flaw used
        FileOutputStream twice = new FileOutputStream(apk);
        int local = zip.length - 22 - (46 + 11);
        twice.write(zip, 0, local);
        twice.write(zip, 0, local);
        twice.close();
        assertFalse(new VulnerabilityChecker(apk.getPath()).isSafe());
        assertFalse(new VulnerabilityChecker(new File(context.getCacheDir(), "none.apk").getPath()).isSafe());
    }

    @Test
    public void theGuardReportsAFinanceAppComingToTheFrontOnce() throws Exception {
        install("com.icbc", 60);
        install("com.example.notes", 1);
        FinanceScanEngine engine = new FinanceScanEngine(context);
        engine.execute(new DaoGroup(context, "finance.db", 59));
        final List<String> started = new ArrayList<String>();
        engine.setScanListener(new FinanceScanListener() {
            @Override
            public void onFinanceAppStarted(String packageName) {
                started.add(packageName);
            }
        });
        final List<Object> timers = new ArrayList<Object>();
        engine.dispatch(new ServiceHost(context) {
            @Override
            public void onEvent(int eventCode, int resultCode, Object params) {
                timers.add(params);
            }
        });
        assertEquals(engine, timers.get(0));
        assertTrue(engine.isBankAppGuardEnabled());

        front("com.example.notes", 1000);
        engine.onTick();
        front("com.icbc", 2000);
        engine.onTick();
        engine.onTick();
        assertEquals(1, started.size());
        assertEquals("com.icbc", started.get(0));

        engine.setBankAppGuardEnabled(false);
        front("com.example.notes", 3000);
        engine.onTick();
        front("com.icbc", 4000);
        engine.onTick();
        assertEquals(1, started.size());
    }

    /** Makes the package the one last used (the later the time, the more recent). */
    void front(String packageName, long time) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 50000)
                        .setLastTimeUsed(now - 50000 + time).build());
    }
}

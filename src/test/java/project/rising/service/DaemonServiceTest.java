package project.rising.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.module.function.applock.AppLockListener;
import com.module.function.financescan.FinanceScanListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener.ResquestType;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener.ResponseType;
import com.module.function.strangercallreminder.CallFilterListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;

import project.rising.Host;
import project.rising.receiver.PackageChangedObserver;
import project.rising.ui.activity.FinanceAppScanActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.ScanAppInstallActivity;
import project.rising.ui.activity.SecurityAppLockedScreenActivity;
import project.rising.ui.fragment.Screens;

@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {
    private Host host;
    private DaemonService daemon;
    private NotificationManager notifications;

    @Before
    public void startDaemon() throws Exception {
        host = new Host();
        daemon = (DaemonService) host.service(DaemonService.class.getName());
        host.run(4);
        notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Installs an app whose file holds content; returns the screen the daemon opened, if any. */
    private Intent install(String name, String content) throws Exception {
        File apk = new File(host.app.getCacheDir(), name + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content.getBytes("ISO-8859-1"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(host.app.getPackageManager()).installPackage(info);
        // Robolectric registers manifest receivers without their data scheme, so the phone's
        // broadcast is handed to the receiver the manifest names.
        new PackageChangedObserver().onReceive(host.app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        return host.step();
    }

    private Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Job 4: an installed app is scanned; a clean one is reported (1007), one with a virus also opens the prompt (1008). */
    @Test
    public void installedAppIsScanned() throws Exception {
        install("com.example.clean", "plain content");
        assertEquals("com.example.clean is safe: no virus found",
                shadowOf(notifications).getNotification(1007).tickerText.toString());
        Intent prompt = install("com.example.bad",
                "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        assertNotNull(shadowOf(notifications).getNotification(1008));
        assertEquals(ScanAppInstallActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("a.Virus.Eicar.a", prompt.getStringExtra("virus_name"));
    }

    /** Job 4: an install broadcast that starts the daemon is scanned before the daemon's own start-up has run. */
    @Test
    public void installOnColdDaemonOpensThePrompt() throws Exception {
        host = new Host(); // a phone whose daemon is not running yet: the broadcast starts it
        Intent prompt = install("com.example.cold",
                "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*");
        assertEquals(ScanAppInstallActivity.class.getName(), prompt.getComponent().getClassName());
        assertNotNull(shadowOf(notifications).getNotification(1008));
    }

    /** Job 4: a locked app, a banking app and a stranger's call open the screens the daemon names. */
    @Test
    public void watchedEventsOpenTheirScreens() {
        ((AppLockListener) daemon).onForegroundPackage("com.example.locked");
        Intent lock = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SecurityAppLockedScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.locked", lock.getStringExtra("app_locked_packagename"));
        ((FinanceScanListener) daemon).onFinanceAppStarted("com.example.bank");
        Intent bank = shadowOf(host.app).getNextStartedActivity();
        assertEquals(FinanceAppScanActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("com.example.bank", bank.getStringExtra("bank_scan_packagename"));
        ((CallFilterListener) daemon).onStrangerCall();
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(FunctionContentActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(36, call.getIntExtra("FunctionContentType", 0));
    }

    /** The phone shows the app in front from now on (its usage statistics' latest use). */
    private void front(String name) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) host.app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(name).setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    /** Waits (up to the shared 20 s) for the daemon to open the bank-app scan; returns its intent. */
    private Intent bankScanOpened() throws Exception {
        final Intent[] scan = new Intent[1];
        Screens.waitUntil(() -> {
            for (Intent i; scan[0] == null && (i = shadowOf(host.app).getNextStartedActivity()) != null; ) {
                scan[0] = FinanceAppScanActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return scan[0] != null;
        });
        return scan[0];
    }

    /**
     * with the bank guard on (its default), the daemon's timer sees a bank app of the
     * feature library (RS03) come to the front and opens its scan, at each launch: once another app
     * was in front for a timer period (3 s), the next launch opens it again.
     */
    @Test
    public void aBankAppComingToTheFrontOpensItsScanEachTime() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.icbc";
        info.versionCode = 60;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.icbc";
        shadowOf(host.app.getPackageManager()).installPackage(info);
        front("com.icbc");
        assertEquals("com.icbc", bankScanOpened().getStringExtra("bank_scan_packagename"));
        front("com.example.home"); // the home screen, for two of the timer's periods
        Thread.sleep(6500);
        assertNull(shadowOf(host.app).getNextStartedActivity());
        front("com.icbc");
        assertEquals("com.icbc", bankScanOpened().getStringExtra("bank_scan_packagename"));
    }

    /** Job 4: a blocked SMS or call is told in the status bar, opening its list; the notice count goes back up. */
    @Test
    public void interceptedSmsAndCallAreNotified() {
        final int[] times = new int[1];
        ((OnInterceptorResquestListener) daemon).onRequest(ResquestType.SPAMMESSAGE, 2, "",
                (type, data) -> times[0] = type == ResponseType.SPAMMSGNOTIFYTIMES ? (Integer) data : -1);
        assertEquals(3, times[0]);
        Intent list = opened(shadowOf(notifications).getNotification(1001));
        assertEquals(FunctionListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(30, list.getIntExtra("FunctionListType", 0));
        ((OnInterceptorResquestListener) daemon).onRequest(ResquestType.SPAMCALL, 0, "", (type, data) -> { });
        assertEquals(31, opened(shadowOf(notifications).getNotification(1001)).getIntExtra("FunctionListType", 0));
    }
}

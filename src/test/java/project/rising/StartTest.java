package project.rising;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.function.interceptor.InterceptorService;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.EnumSet;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.MainActivity;
import project.rising.ui.fragment.Screens;
import stubserver.StubServer;
import stubserver.UpgradeRoute;
import stubserver.VirusLibRoute;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PhoneContext.class)
public class StartTest {

    /** Job 1: modules and database, splash, the three guide pages, the daemon, the home tab (opened once). */
    @Test
    public void firstStartGoesThroughGuideToHomeTab() throws Exception {
        Host host = new Host();
        for (AntiVirusDefined$FunctionModule m : EnumSet.complementOf(EnumSet.of(AntiVirusDefined$FunctionModule.COMMON,
                AntiVirusDefined$FunctionModule.ANTISPAM, AntiVirusDefined$FunctionModule.DATAREPORT,
                AntiVirusDefined$FunctionModule.FILEMGR))) {
            assertNotNull(m.name(), AntiVirusApplication.moduleCache.get(m).get());
        }
        assertNotNull(AntiVirusApplication.getDatabase());
        host.launch(new Intent(host.app, FunctionContentActivity.class));
        host.run(3);
        ViewPager guide = (ViewPager) host.top.findViewById(R.id.guidePages);
        assertEquals(3, guide.getAdapter().getCount());
        guide.setCurrentItem(2, false);
        host.top.findViewById(R.id.start_btn).performClick();
        host.step();
        host.top.findViewById(R.id.start_btn).performClick(); // pressed again before the daemon answers
        int mainScreens = 0;
        for (int i = 0; i < 40; i++) {
            Intent next = host.step();
            if (next != null) {
                mainScreens += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
                host.launch(next);
            }
        }
        assertEquals(1, mainScreens);
        assertEquals(MainActivity.class, host.top.getClass());
        assertEquals(1, ((ViewPager) host.top.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
    }

    /** A module that is not in the cache (never loaded, or dropped by the collector) is built again with its database. */
    @Test
    public void moduleBuiltAgainGetsTheDatabase() throws Exception {
        AntiVirusApplication.moduleCache.remove(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        InterceptorService again = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        assertNotNull(again.getUserListStorage());
    }

    /** A feature folder left in the cache by an interrupted start is unpacked afresh, not moved into the library. */
    @Test
    public void leftoverFeatureCacheIsNotMovedIntoTheLibrary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File library = new File(app.getFilesDir(), "feature");
        new InitializeTask(app, null).doInBackground(); // the first start unpacks the library
        byte[] bundled = Files.readAllBytes(new File(library, "RS01.dat").toPath());
        assertTrue(new File(library, "RS01.dat").delete());
        File leftover = new File(app.getCacheDir(), "feature");
        leftover.mkdirs();
        Files.write(new File(leftover, "RS01.dat").toPath(), "half".getBytes("UTF-8"));
        new InitializeTask(app, null).doInBackground();
        assertArrayEquals(bundled, Files.readAllBytes(new File(library, "RS01.dat").toPath()));
    }

    @Test
    public void laterStartSkipsGuide() throws Exception {
        Host host = laterStart();
        assertEquals(MainActivity.class, host.top.getClass());
    }

    private static Host laterStart() throws Exception {
        Host host = new Host();
        host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        host.launch(new Intent(host.app, FunctionContentActivity.class));
        host.run(6);
        return host;
    }

    /** The dialog shown with the message (the start's own work running meanwhile, 20 s at most). */
    private static Dialog dialogSaying(Host host, String message) throws Exception {
        for (int i = 0; i < 70; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = (TextView) dialog.findViewById(R.id.messageTv);
                if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                    return dialog;
                }
            }
            host.step();
        }
        throw new AssertionError("no dialog saying " + message);
    }

    /** The start's update check finds a newer release: Ok downloads it with its progress and hands it to the installer. */
    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        StubServer.start();
        File release = new File(UpgradeRoute.folder(), "android/antivirus/application/9.0");
        release.mkdirs();
        Files.write(new File(release, "antivirus.apk").toPath(), "apk of 9.0".getBytes("UTF-8"));
        // the check compares the app and the virus library, so both are on the server
        VirusLibRoute.publish("27.0501.0", "rsvd_0501.dat", "version=20150501A\n".getBytes("UTF-8"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            final Host host = laterStart();
            dialogSaying(host, "9.0").findViewById(R.id.negativeButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertEquals(host.app.getString(R.string.tip_down_now_tip),
                    ((TextView) progress.findViewById(R.id.titleTv)).getText().toString());
            host.step(); // the service takes the download order
            Screens.waitUntil(() -> shadowOf(host.app).peekNextStartedActivity() != null);

            Intent install = shadowOf(host.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals("apk of 9.0".getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.sysPgbProgress)).getProgress());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.text_show)).getText().toString());
            assertFalse(progress.isShowing());
        } finally {
            new File(release, "antivirus.apk").delete();
            release.delete();
        }
    }

    /** The start's update check finds no network: the main screen says so and runs on. */
    @Test
    public void failedUpdateCheckShowsItsMessage() throws Exception {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        ConnectionPool.getDefault().evictAll(); // the network is gone: no connection of before answers
        try {
            final Host host = laterStart();
            Screens.waitUntil(() -> host.app.getString(R.string.app_upgrade_get_data_error)
                    .equals(ShadowToast.getTextOfLatestToast()));
            host.run(2);
            assertEquals(MainActivity.class, host.top.getClass());
        } finally {
            restore("http.proxyHost", proxyHost);
            restore("http.proxyPort", proxyPort);
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}

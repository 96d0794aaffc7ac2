package project.rising.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.EICAR;
import static project.rising.ui.fragment.virus.Screens.press;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.module.base.root.RootUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import project.rising.R;
import project.rising.receiver.PackageChangedObserver;
import project.rising.service.DaemonService;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class ScanAppInstallActivityTest {
    static String suLog() throws Exception {
        String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
        File log = new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
    }

    /** The prompt the daemon opened, its dialog's button pressed. */
    static Activity prompt(Intent intent, int button) {
        Activity prompt = Screens.start(intent);
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        return prompt;
    }

    @Test
    public void installingAnInfectedAppOpensThePromptWhoseButtonsIgnoreOrUninstall() throws Exception {
        Screens.firstStart();
        Screens.install("com.example.game", "game " + EICAR, 1);
        DaemonService daemon = Screens.daemon(); // runs from the start
        // Robolectric registers manifest receivers without their <data> scheme; the phone matches it
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addDataScheme("package");
        Screens.app().registerReceiver(new PackageChangedObserver(), packages);
        Screens.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        Screens.idle();
        Intent asked = shadowOf(Screens.app()).getNextStartedService(); // what the package observer hands the daemon
        if (asked != null) {
            assertEquals(DaemonService.class.getName(), asked.getComponent().getClassName());
            daemon.onStartCommand(asked, 0, 1);
        }
        Screens.waitFor("the root check", RootUtils::isServiceAvailable);
        Intent opened = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(ScanAppInstallActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.game", opened.getStringExtra("install_name"));
        String before = suLog();

        assertTrue(prompt(opened, R.string.scan_app_install_no).isFinishing());
        assertFalse(suLog().substring(before.length()).contains("pm uninstall com.example.game"));
        assertTrue(prompt(opened, R.string.scan_app_install_yes).isFinishing());
        assertTrue(suLog().substring(before.length()).contains("pm uninstall com.example.game"));
    }
}

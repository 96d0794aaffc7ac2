package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.contrast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import project.rising.Function.Common;
import project.rising.ui.fragment.spam.CallSmsPhone;
import stubserver.OldestRoute;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {

    @Test
    public void theFullScanFindsTheInstalledSample() throws Exception {
        OldScreens.install("com.example.sample", OldScreens.sample("sample.apk"));
        ScanvirusActivity menu = Robolectric.buildActivity(ScanvirusActivity.class).setup().get();
        CallSmsPhone.press(menu.getWindow().getDecorView(), "Full scan");
        ScaningActivity scan = OldScreens.next();
        // the scan's status reads clearly on its page
        assertTrue(contrast((TextView) scan.findViewById(R.id.timeTextView)) > 4.5f);
        OldScreens.waitFor("the result dialog", () -> ShadowDialog.getLatestDialog() instanceof VirusProcessDialog);
        VirusProcessDialog result = (VirusProcessDialog) ShadowDialog.getLatestDialog();
        Common.TVirusInfo found = (Common.TVirusInfo) result.getmAdapter().getItem(0);
        assertEquals(1, result.getmAdapter().getCount());
        assertEquals("com.example.sample", found.mSourceName);
        assertEquals("Trojan.AndroidOS.Test.a", found.mVirusName);
    }

    @Test
    public void theCloudScanReportsAnInstalledPackageTheServerKnows() throws Exception {
        StubServer.start();
        byte[] bytes = "a package only the cloud knows; ".repeat(10).getBytes("UTF-8");
        File sample = new File(OldestRoute.folder(), "Trojan.AndroidOS.Cloud.a");
        sample.getParentFile().mkdirs();
        Files.write(sample.toPath(), bytes);
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cloudy.apk");
        Files.write(apk.toPath(), bytes);
        OldScreens.install("com.example.cloudy", apk);
        // the cloud scan (type 8) in startActivityWithScanType's extras; the scan menu's own entry for it does nothing
        OldScreens.open(new Intent(RuntimeEnvironment.getApplication(), ScaningActivity.class)
                .putExtra("type", 8).putExtra("scanType", 3));
        OldScreens.waitFor("the cloud's result", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() instanceof VirusProcessDialog;
        });
        VirusProcessDialog result = (VirusProcessDialog) ShadowDialog.getLatestDialog();
        Common.TVirusInfo found = (Common.TVirusInfo) result.getmAdapter().getItem(0);
        assertEquals(1, result.getmAdapter().getCount());
        assertEquals("com.example.cloudy", found.mSourceName);
        assertEquals("Trojan.AndroidOS.Cloud.a", found.mVirusName);
    }

    @Test
    public void anInstalledSampleOpensThePromptWhoseButtonUninstallsIt() throws Exception {
        OldScreens.install("com.example.sample", OldScreens.sample("sample.apk"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.sample")).setClass(RuntimeEnvironment.getApplication(), AppInstalledWatcher.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(ServerEngine.class, start).create().startCommand(0, 1);
        VirusPrompt prompt = OldScreens.next();
        assertEquals("Trojan.AndroidOS.Test.a", prompt.getIntent().getStringExtra("virus_name"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.sample", uninstall.getDataString());
    }
}

package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import project.rising.Function.NativeFunction;
import project.rising.Function.StoreDb;
import project.rising.ui.fragment.virus.Screens;
import stubserver.StubServer;
import stubserver.UpgradeRoute;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Presses the tile showing this label and names the screen it opened. */
    private static String opened(MainActivity menu, String label) {
        press(menu.getWindow().getDecorView(), label);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Fails unless each of the six tiles stands wholly inside the menu's window. */
    private static void assertTilesInside(MainActivity menu) {
        int[] tiles = {R.id.mLinearLayoutd1, R.id.mLinearLayoutd2, R.id.mLinearLayoutd3,
                R.id.mLinearLayoutd4, R.id.mLinearLayoutd5, R.id.mLinearLayoutd6};
        for (int id : tiles) {
            View tile = menu.findViewById(id);
            Rect seen = new Rect();
            assertTrue(menu.getResources().getResourceEntryName(id), tile.getGlobalVisibleRect(seen)
                    && seen.width() == tile.getWidth() && seen.height() == tile.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void theEntryOpensTheMenuWhoseTilesOpenTheirScreens() throws Exception {
        Robolectric.buildActivity(AntiVirus.class).setup();
        MainActivity menu = OldScreens.next();
        assertTilesInside(menu);
        assertEquals(".ScanvirusActivity", opened(menu, "Virus scan"));
        assertEquals(".SpamActivity", opened(menu, "Block spam"));
        assertEquals(".ManageActivity", opened(menu, "Phone manager"));
        assertEquals(".OptionsActivity", opened(menu, "Settings"));

        // the privacy tile first asks for a new password (twice), stores it and opens the privacy menu
        press(menu.getWindow().getDecorView(), "Privacy");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.e_password)).setText("2468");
        ((EditText) ask.findViewById(R.id.e_password2)).setText("2468");
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".SecurityManageActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals("2468", new StoreDb(menu).getOptionsStrData("Password"));

        RuntimeEnvironment.setQualifiers("w480dp-h800dp");
        Robolectric.buildActivity(AntiVirus.class).setup();
        assertTilesInside(OldScreens.next());
    }

    /** Fails unless each label reads at 4.5:1 or more on the tile, row or header under it. */
    private static void assertReadable(Activity screen, String... labels) {
        for (String label : labels) {
            assertTrue(label, Screens.contrast(Screens.text(screen.getWindow().getDecorView(), label)) >= 4.5f);
        }
    }

    /** Touches row i of the screen's list and opens the screen it started. */
    private static Activity row(Activity screen, int i) throws Exception {
        ListView list = OldScreens.first(screen.getWindow().getDecorView(), ListView.class);
        Screens.tap(list, i < 0 ? list.getCount() + i : i);
        return OldScreens.next();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void theOldestScreensLabelsReadOnTheTilesRowsAndHeadersUnderThem() throws Exception {
        new Host(); // the phone's memory and storage, as the manager reads them
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(AntiVirus.class).setup();
        MainActivity menu = OldScreens.next();
        assertReadable(menu, "Virus scan", "Privacy", "Block spam", "Phone manager", "Update", "Settings");
        press(menu.getWindow().getDecorView(), "Virus scan");
        assertReadable(OldScreens.next(), "Full scan", "Scan log", "Quarantine", "Scan new apps");
        press(menu.getWindow().getDecorView(), "Block spam");
        SpamActivity spam = OldScreens.next();
        assertReadable(spam, "Blocking settings", "Black and white lists", "Blocked calls and messages");
        press(spam.getWindow().getDecorView(), "Blocking settings");
        assertReadable(OldScreens.next(), "Call blocking", "Spam messages");
        press(menu.getWindow().getDecorView(), "Settings");
        assertReadable(OldScreens.next(), "Startup", "Password");
        assertReadable(Robolectric.buildActivity(SecurityManageActivity.class).setup().get(), "Password box", "Private contacts", "File encryption");
        assertReadable(Robolectric.buildActivity(SpamTempOptionsActivity.class).setup().get(), "Call blocking", "Spam messages");
        press(menu.getWindow().getDecorView(), "Phone manager");
        Activity manager = OldScreens.next();
        assertReadable(row(manager, 0), "Tap a process to stop it");
        assertReadable(row(manager, 2), "/sdcard");
        Activity battery = row(manager, 3);
        assertReadable(battery, "Usage ranking");
        assertReadable(row(battery, -1), "Apps sorted by battery use");
    }

    /** Publishes only this release of the oldest app on the stub server (as UpgradeRoute holds releases). */
    private static void publish(int version) throws Exception {
        File releases = new File(UpgradeRoute.folder(), "android/old/application");
        if (releases.exists()) {
            Files.walk(releases.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        File apk = new File(releases, version + "/AntiVirus.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), ("release " + version).getBytes("UTF-8"));
    }

    private static void waitForMessage(String message) throws Exception {
        OldScreens.waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void theVersionCheckReportsANewerPublishedVersionAndUpToDateForTheSameOne() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        publish(10003);
        Robolectric.buildActivity(AntiVirus.class).setup();
        MainActivity menu = OldScreens.next();
        waitForMessage(menu.getString(R.string.version_update)); // the day's first start checks
        // Ok downloads the release; the phone reads it as this app signed with the same key, so it goes to the installer
        Signature key = new Signature("0102");
        shadowOf(menu.getPackageManager()).getInternalMutablePackageInfo(menu.getPackageName()).signatures = new Signature[] {key};
        PackageInfo release = new PackageInfo();
        release.packageName = menu.getPackageName();
        release.signatures = new Signature[] {key};
        File apk = new File(Environment.getExternalStorageDirectory(), "data/project.rising/AntiVirus.apk");
        shadowOf(menu.getPackageManager()).setPackageArchiveInfo(apk.getPath(), release);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        OldScreens.waitFor("the installer", () -> shadowOf(menu.getApplication()).peekNextStartedActivity() != null);
        // last started first: the settings page that allows unknown sources (the phone allows none), then the installer
        assertEquals("android.settings.APPLICATION_SETTINGS", shadowOf(menu.getApplication()).getNextStartedActivity().getAction());
        Intent install = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("release 10003", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        publish(10002);
        menu.findViewById(R.id.mLinearLayoutd5).performClick();
        waitForMessage(menu.getString(R.string.version_update_n));
    }

    @Test
    public void theLicenceCheckRefusesASerial() {
        assertFalse(NativeFunction.checkSerial("RSNG7K2M9Q4X8ZLT"));
    }
}

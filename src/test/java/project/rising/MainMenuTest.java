package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import project.rising.Function.NativeFunction;
import project.rising.Function.StoreDb;
import stubserver.StubServer;
import stubserver.UpgradeRoute;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Presses the tile showing this label and names the screen it opened. */
    private static String opened(MainActivity menu, String label) {
        press(menu.getWindow().getDecorView(), label);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void theEntryOpensTheMenuWhoseTilesOpenTheirScreens() throws Exception {
        Robolectric.buildActivity(AntiVirus.class).setup();
        MainActivity menu = OldScreens.next();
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
        publish(10002);
        menu.findViewById(R.id.mLinearLayoutd5).performClick();
        waitForMessage(menu.getString(R.string.version_update_n));
    }

    @Test
    public void theLicenceCheckRefusesASerial() {
        assertFalse(NativeFunction.checkSerial("RSNG7K2M9Q4X8ZLT"));
    }
}

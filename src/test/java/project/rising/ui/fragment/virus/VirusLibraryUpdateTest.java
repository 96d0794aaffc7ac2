package project.rising.ui.fragment.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static project.rising.ui.fragment.virus.Screens.root;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.module.base.file.FileUtils;
import com.module.function.upgrade.UpgradeManager;
import com.module.function.virusscan.VirusEngine;

import java.io.File;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.Host;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.MainActivity;
import stubserver.StubServer;
import stubserver.UpgradeRoute;
import stubserver.VirusLibRoute;

@RunWith(RobolectricTestRunner.class)
public class VirusLibraryUpdateTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void theUpdateRowFetchesTheNewLibraryAndTheScanScreenReportsIt() throws Exception {
        Screens.firstStart();
        VirusLibRoute.publish("27.0501.0", "rsvd_0501.dat",
                "version=20150501A\na.Trojan.Newbank.a|fake bank|4e455742414e4b\n".getBytes("UTF-8"));
        FileUtils.deleteRecursive(new File(UpgradeRoute.folder(), "android/antivirus/application")); // no newer app to offer first
        Host host = new Host(); // the services the main screen starts and binds, one instance each
        UpgradeManager upgrades = (UpgradeManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.UPDAGRADE.asModule());
        upgrades.execute(new Object[] {AntiVirusApplication.getDatabase()});
        upgrades.setInterval(new Date().getDate()); // checked today: the main screen's start checks nothing
        Activity main = Screens.start(new Intent(Screens.app(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        Screens.idle();
        final VirusEngine engine = VirusScanFragmentTest.engine();
        update(host, main);
        assertEquals("20150501A", engine.getLogPath());
        assertEquals(main.getString(R.string.update_virusdb_noupdate), ShadowToast.getTextOfLatestToast());

        // a newer release whose file the server can't deliver (the space is sent as %20): the
        // library stays and nothing says it is up to date
        VirusLibRoute.publish("27.0611.0", "rsvd 0611.dat", "version=20150611A\n".getBytes("UTF-8"));
        ShadowToast.reset();
        update(host, main);
        assertEquals("20150501A", engine.getLogPath());
        assertNotEquals(main.getString(R.string.update_virusdb_noupdate), ShadowToast.getTextOfLatestToast());

        Activity scan = Screens.open(FunctionActivity.class, "FunctionType", 2);
        assertNotNull(Screens.text(root(scan), scan.getString(R.string.antivirus_prompt_str, "2015-05-01")));
    }

    /** The settings row "Check for updates" (below the screen's fold), Ok on its prompt, until the progress closes. */
    private static void update(final Host host, Activity main) throws Exception {
        for (int i = 0; i < 10; i++) {
            host.step(); // a second on the screen first: the row ignores a press within a second of the last check
        }
        Screens.tap((ListView) main.findViewById(R.id.app_lv), 8);
        final String prompt = main.getString(R.string.shua_tip_dialog_2);
        Screens.waitFor("the prompt", () -> {
            host.step();
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView text = (TextView) shown.findViewById(R.id.messageTv);
            return shown.isShowing() && text != null && prompt.equals(String.valueOf(text.getText()));
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Screens.idle();
        final Dialog progress = ShadowDialog.getLatestDialog();
        Screens.waitFor("the update's end", () -> {
            host.step();
            return !progress.isShowing();
        });
    }
}

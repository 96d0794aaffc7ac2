package project.rising.ui.fragment.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.root;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.support.v4.view.ViewPager;

import com.module.function.virusscan.VirusEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import project.rising.Host;
import project.rising.R;
import project.rising.service.UpgradeService;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.MainActivity;
import stubserver.StubServer;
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
        new Host(); // the services the main screen binds answer with their binders
        Activity main = Screens.start(new Intent(Screens.app(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        Screens.idle();
        // the settings row "Check for updates" (below the screen's fold) carries the update command
        ((ListView) main.findViewById(R.id.app_lv)).performItemClick(null, 8, 8);

        // the upgrade service the row starts finds the release; taking it is what the update
        // prompt's button asks the service for, until the release is in
        Intent check = shadowOf(Screens.app()).getNextStartedService();
        while (check != null && check.getAction() == null) { // the daemon the main screen starts
            check = shadowOf(Screens.app()).getNextStartedService();
        }
        assertEquals("com.rising.UPDATE", check.getAction());
        final ServiceController<UpgradeService> upgrade = Robolectric.buildService(UpgradeService.class, check).create().startCommand(0, 1);
        final Intent take = new Intent("com.rising.UPDATE_FILE_VIRUS").setPackage(Screens.app().getPackageName());
        final VirusEngine engine = VirusScanFragmentTest.engine();
        Screens.waitFor("the new library", () -> {
            upgrade.withIntent(take).startCommand(0, 2);
            return "20150501A".equals(engine.getLogPath());
        });

        Activity scan = Screens.open(FunctionActivity.class, "FunctionType", 2);
        assertNotNull(Screens.text(root(scan), scan.getString(R.string.antivirus_prompt_str, "2015-05-01")));
    }
}

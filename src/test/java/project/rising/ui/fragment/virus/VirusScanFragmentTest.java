package project.rising.ui.fragment.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.EICAR;
import static project.rising.ui.fragment.virus.Screens.press;
import static project.rising.ui.fragment.virus.Screens.root;
import static project.rising.ui.fragment.virus.Screens.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.VirusScanInfo;
import com.module.function.virusscan.storage.model.QuarantineModel;
import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.function.virusscan.storage.model.VirusScanLog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.VirusScanResultView;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VirusScanFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    static VirusEngine engine() throws Exception {
        VirusEngine engine = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN);
        engine.execute(AntiVirusApplication.getDatabase());
        return engine;
    }

    /** The home grid's virus tile; start pressed; returns the result list once it holds n threats. */
    static ListView scan(Activity screen, final int threats) throws Exception {
        press(root(screen), R.string.scan_init);
        final ListView list = Screens.find(root(screen), VirusScanResultView.class).listView;
        Screens.waitFor(threats + " threats listed", () -> list.getAdapter().getCount() == threats
                && list.getAdapter().getItem(0) instanceof VirusInfo);
        return list;
    }

    static int rowOf(ListView list, String filePath) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String path = item instanceof VirusInfo ? ((VirusInfo) item).filePath : ((QuarantineModel) item).originalPath;
            if (filePath.equals(path)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + filePath);
    }

    static Activity settings(Activity scan) {
        root(scan).findViewById(R.id.header_right).performClick();
        return Screens.next(scan);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi") // a phone the result list has room on, as the start command's
    public void theScanFindsThePlantedVirusesAndTheirRowsUninstallQuarantineAndDelete() throws Exception {
        File sd = Screens.firstStart();
        Screens.install("com.example.game", "game " + EICAR, 1);
        File first = Screens.write(new File(sd, "Download/a.apk"), "a " + EICAR);
        File second = Screens.write(new File(sd, "Download/b.apk"), "b " + EICAR);
        Screens.write(new File(sd, "Download/notes.txt"), "nothing here");
        VirusEngine engine = engine();
        engine.setLogEnabled(false); // apps and files, not the quick scan
        engine.setDebugMode(false); // threats are dealt with by hand
        Activity screen = Screens.open(FunctionActivity.class, "FunctionType", 2);

        ListView list = scan(screen, 3);
        final TextView count = (TextView) root(screen).findViewById(R.id.scan_value_text);
        Screens.waitFor("the result header counts the threats", () -> "3 problems found".equals(count.getText().toString()));
        assertEquals("Problems found", ((TextView) root(screen).findViewById(R.id.scan_status_text)).getText().toString());
        assertTrue(Screens.contrast((TextView) root(screen).findViewById(R.id.header_title)) >= 4.5f);
        int app = rowOf(list, "com.example.game");
        Screens.tap(list, app);
        assertEquals(View.VISIBLE, row(list, app).findViewById(R.id.scan_content_button_cell).getVisibility());
        press(row(list, app), R.string.uninstall);
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
        Screens.tap(list, app); // a touch on the open row closes it
        assertEquals(View.GONE, row(list, app).findViewById(R.id.scan_content_button_cell).getVisibility());

        int a = rowOf(list, first.getPath());
        Screens.tap(list, a);
        press(row(list, a), R.string.segregate);
        assertFalse(first.exists());
        List<QuarantineModel> kept = engine.getQuarantineManager().listRecords();
        assertEquals(1, kept.size());
        assertEquals(first.getPath(), kept.get(0).originalPath);
        assertFalse(row(list, a).findViewById(R.id.scan_result_button_right).isEnabled());

        int b = rowOf(list, second.getPath());
        Screens.tap(list, b);
        press(row(list, b), R.string.delete);
        assertFalse(second.exists());
        assertEquals(1, engine.getQuarantineManager().listRecords().size());
        assertFalse(row(list, b).findViewById(R.id.scan_result_button_left).isEnabled());
    }

    @Test
    public void aCleanScanEndsReadyToScanUnderItsReadableTitle() throws Exception {
        Screens.firstStart();
        engine();
        final Activity screen = Screens.open(FunctionActivity.class, "FunctionType", 2);
        press(root(screen), R.string.scan_init);
        Screens.waitFor("the scan's end", () -> Screens.text(root(screen), screen.getString(R.string.scan_ready)) != null);
        assertTrue(Screens.contrast((TextView) root(screen).findViewById(R.id.header_title)) >= 4.5f);
    }

    @Test
    public void theMenuLeadsToTheScanLogItsDetailAndTheQuarantineThatRestoresAndDeletes() throws Exception {
        File sd = Screens.firstStart();
        File first = Screens.write(new File(sd, "Download/a.apk"), "a " + EICAR);
        File second = Screens.write(new File(sd, "Download/b.apk"), "b " + EICAR);
        VirusEngine engine = engine();
        engine.setLogEnabled(false); // threats are quarantined as found: the default
        Activity scan = Screens.open(FunctionActivity.class, "FunctionType", 2);
        scan(scan, 2);
        assertFalse(first.exists());
        Activity settings = settings(scan);

        press(root(settings), R.string.virus_scan_ignored);
        Activity logs = Screens.next(settings);
        ListView logList = Screens.loadedList(logs, 1);
        Screens.tap(logList, 0);
        press(row(logList, 0), R.string.details);
        ListView found = Screens.loadedList(Screens.next(logs), 2);
        rowOf(found, first.getPath());
        rowOf(found, second.getPath());

        press(root(settings), R.string.virus_scan_isolated);
        ListView kept = Screens.loadedList(Screens.next(settings), 2);
        press(row(kept, rowOf(kept, first.getPath())), R.string.restore_to_phone);
        assertEquals("a " + EICAR, new String(Files.readAllBytes(first.toPath()), "UTF-8"));
        assertEquals(1, kept.getAdapter().getCount());
        String quarantined = ((QuarantineModel) kept.getAdapter().getItem(0)).quarantine;
        press(row(kept, 0), R.string.delete_str);
        assertEquals(0, kept.getAdapter().getCount());
        assertFalse(new File(quarantined).exists());
        assertTrue(engine.getQuarantineManager().listRecords().isEmpty());
        assertFalse(second.exists());
    }

    @Test
    public void clearingAnOpenLogRowLeavesTheLaterRowsOpenOrClosedAsTheyWere() throws Exception {
        Screens.firstStart();
        VirusEngine engine = engine();
        for (int scanned = 1; scanned <= 3; scanned++) {
            engine.getResultStore().groupScanResults(new VirusScanLog(scanned, 0), Collections.<List<VirusScanInfo>>emptyList());
        }
        Activity logs = Screens.open(FunctionListActivity.class, "FunctionListType", 100);
        ListView list = Screens.loadedList(logs, 3);
        Object second = list.getAdapter().getItem(1);
        Screens.tap(list, 1);
        Screens.tap(list, 0);
        press(Screens.shown(list, 0), R.string.rising_clear);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second, list.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, Screens.shown(list, 0).findViewById(R.id.rdf_common_checkbtn_layout2_container).getVisibility());
        assertEquals(View.GONE, Screens.shown(list, 1).findViewById(R.id.rdf_common_checkbtn_layout2_container).getVisibility());
    }

    static boolean radio(Activity screen, int label) {
        View view = Screens.text(root(screen), screen.getString(label));
        while (!(view instanceof ItemLayout)) {
            view = (View) view.getParent();
        }
        return ((ItemLayout) view).getRadioState();
    }

    @Test
    public void eachScanSettingIsStoredAndShownAgain() throws Exception {
        Screens.firstStart();
        Activity settings = settings(Screens.open(FunctionActivity.class, "FunctionType", 2));
        press(root(settings), R.string.antivirus_all_scan_str);
        press(root(settings), R.string.antivirus_hand_deal_str);
        press(root(settings), R.string.multimaid_fragmentactivity_func_set_virus_scan_set_level_90day);

        VirusEngine engine = engine();
        assertFalse(engine.isAutoDealEnabled());
        assertFalse(engine.isDeleteOnDetect());
        assertEquals(2, engine.getQuarantineDays());
        Activity again = Screens.start(new Intent(Screens.app(), FunctionSettingActivity.class).putExtra("FunctionSettingType", 3));
        assertTrue(radio(again, R.string.antivirus_all_scan_str));
        assertFalse(radio(again, R.string.antivirus_fast_scan_str));
        assertTrue(radio(again, R.string.antivirus_hand_deal_str));
        assertFalse(radio(again, R.string.antivirus_auto_deal_str));
        assertTrue(radio(again, R.string.multimaid_fragmentactivity_func_set_virus_scan_set_level_90day));
        assertFalse(radio(again, R.string.multimaid_fragmentactivity_func_set_virus_scan_set_level_30day));
    }
}

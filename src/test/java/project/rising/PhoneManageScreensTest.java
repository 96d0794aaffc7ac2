package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;

import project.rising.Function.StoreDb;

@RunWith(RobolectricTestRunner.class)
public class PhoneManageScreensTest {

    private static Activity row(Activity screen, int id, int position) throws Exception {
        shadowOf((ListView) screen.findViewById(id)).performItemClick(position);
        return OldScreens.next();
    }

    @Test
    public void theManagerRowsOpenTheirScreensAndTheBatteryRowItsAppUsage() throws Exception {
        new Host(); // the phone: 384 MB of its memory free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        ManageActivity manager = Robolectric.buildActivity(ManageActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.scanViewList);
        TextView ram = list.getAdapter().getView(0, null, list).findViewById(R.id.mDetailTextView);
        assertTrue(ram.getText().toString().startsWith("Free:384/"));
        assertEquals(AppManageActivity.class, row(manager, R.id.scanViewList, 1).getClass());
        assertEquals(FileManageActivity.class, row(manager, R.id.scanViewList, 2).getClass());
        assertEquals(ShowDataActivity.class, row(manager, R.id.scanViewList, 4).getClass());
        Activity battery = row(manager, R.id.scanViewList, 3);
        ListView rows = OldScreens.first(battery.getWindow().getDecorView(), ListView.class);
        shadowOf(rows).performItemClick(rows.getAdapter().getCount() - 1); // the apps' row
        assertEquals(ProcessBatteryUsageActivity.class, OldScreens.next().getClass());

        project.rising.ui.fragment.optimize.Screens.run("com.example.game"); // a running app using 1 MB
        Activity processes = row(manager, R.id.scanViewList, 0);
        assertEquals(ProcessMgrActivity.class, processes.getClass());
        ListView running = OldScreens.first(processes.getWindow().getDecorView(), ListView.class);
        TextView memory = running.getAdapter().getView(0, null, running).findViewById(R.id.appDetailView);
        assertEquals("Memory in use:1.0(M)", memory.getText().toString());
    }

    /** The app manager opens without waiting for the sizes (the phone answers on the main thread here), then shows each. */
    @Test
    public void theAppManagerShowsEachAppsSize() throws Exception {
        PackageStats stats = new PackageStats("com.example.game");
        stats.codeSize = 3000000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(app("com.example.game", 0), stats);

        AppManageActivity screen = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the phone's answers
        ExpandableListView list = OldScreens.first(screen.findViewById(R.id.mainEmptyLayout), ExpandableListView.class);
        TextView size = list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.appDetailView);
        assertEquals("Storage used:2.9MB", size.getText().toString());
    }

    /** A phone with more system apps than the app manager once had room for (250) opens it with all of them. */
    @Test
    public void theAppManagerListsEverySystemApp() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .installPackage(app("com.example.system" + i, ApplicationInfo.FLAG_SYSTEM));
        }
        AppManageActivity screen = Robolectric.buildActivity(AppManageActivity.class).setup().get();
        ExpandableListView list = OldScreens.first(screen.findViewById(R.id.mainEmptyLayout), ExpandableListView.class);
        assertEquals("System apps(300)", list.getExpandableListAdapter().getGroup(1));
    }

    private static PackageInfo app(String packageName, int flags) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | flags;
        return app;
    }

    @Test
    public void theTrafficScreenShowsWhatTheWatcherCounts() throws Exception {
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(500);
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(1500);
        NetTrafficWatcher watcher = Robolectric.buildService(NetTrafficWatcher.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), NetTrafficWatcher.class), watcher.onBind(new Intent()));
        NetworkFlowManagerActivity screen = Robolectric.buildActivity(NetworkFlowManagerActivity.class).setup().get();

        ShadowTrafficStats.setMobileRxBytes(3000);
        ShadowTrafficStats.setTotalRxBytes(7000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView shown = OldScreens.first(screen.findViewById(R.id.mainEmptyLayout), TextView.class);
        assertEquals("gprsFlowValue: 2000  wifiFlowValue: 0", shown.getText().toString());
    }

    /** A phone whose mobile bytes pass 2^31 between two samples: today's record grows by the 2000 bytes sent. */
    @Test
    public void theTrafficWatchCountsPastTwoGigabytes() throws Exception {
        ShadowTrafficStats.setMobileRxBytes(Integer.MAX_VALUE - 999);
        ShadowTrafficStats.setTotalRxBytes(Integer.MAX_VALUE - 999);
        ShadowTrafficStats.setMobileTxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        NetTrafficWatcher watcher = Robolectric.buildService(NetTrafficWatcher.class).create().get();
        ShadowTrafficStats.setMobileTxBytes(2000); // mobile bytes now 2^31 + 1000
        ShadowTrafficStats.setTotalTxBytes(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(2000, new StoreDb(watcher).fetchNetworkFlowDaysTableByRegDate(today).get(0).getGprsValue());
    }

    /** The traffic watch keeps its first reading as the baseline and adds the mobile data sent after it, in KB. */
    @Test
    public void theTrafficWatchRecordsTheMobileDataSent() throws Exception {
        TestProcbattery watch = Robolectric.buildActivity(TestProcbattery.class).setup().get();
        watch.gprsdata[8] = "5000"; // bytes sent over the mobile network after the first reading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(5, new StoreDb(watch).getOptionsIntData("GPRSUsage"));
    }
}

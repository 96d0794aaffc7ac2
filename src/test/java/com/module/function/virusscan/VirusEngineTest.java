package com.module.function.virusscan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;
import com.module.function.virusscan.storage.model.QuarantineModel;
import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.function.virusscan.storage.model.VirusScanLog;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.CloudScanRoute;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VirusEngineTest {
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    final Context context = RuntimeEnvironment.getApplication();
    final File sd = Environment.getExternalStorageDirectory();
    final List<Object[]> events = new ArrayList<Object[]>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void mountStorage() {
        shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
    }

    /** The engine as the app builds it: the shipped database unpacked into files/, then execute. */
    VirusEngine engine() throws Exception {
        FileUtils.copyAsset(context, "rsvd.zip", "dat/");
        ZipUtils.unzipFile(new File(context.getFilesDir(), "rsvd.zip"), context.getFilesDir().getPath());
        VirusEngine engine = new VirusEngine(context);
        engine.execute(new DaoGroup(context, "scan.db", 59));
        engine.setScanListener(new IVirusScanListener() {
            @Override
            public void onVirusScanEvent(IVirusScanListener$Event event, IVirusScanListener$Type type, Object... args) {
                synchronized (events) {
                    events.add(new Object[] {event, type, args});
                }
            }
        });
        return engine;
    }

    /** Runs a full scan; returns the totals of its last event (scanned, threats, results). */
    Object[] scan(VirusEngine engine) throws Exception {
        engine.startFullScan();
        return finished();
    }

    Object[] finished() throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (events) {
                for (Object[] e : events) {
                    if (e[0] == IVirusScanListener$Event.FINISHED && e[1] != IVirusScanListener$Type.STATUS) {
                        return (Object[]) e[2];
                    }
                }
            }
            Thread.sleep(50);
        }
        fail("the scan did not finish");
        return null;
    }

    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    PackageInfo install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    @Test
    public void fullScanNamesThePlantedFileQuarantinesItAndStoresTheLog() throws Exception {
        File bad = write(new File(sd, "Download/game.apk"), "head " + EICAR + " tail");
        write(new File(sd, "Download/notes.txt"), "nothing here");
        VirusEngine engine = engine();
        engine.setLogEnabled(false); // not the quick scan: apps and all files

        Object[] totals = scan(engine);
        assertEquals(1, totals[1]);
        assertFalse(bad.exists());
        Map<Integer, List<VirusInfo>> stored = engine.getGroupedResults();
        int logId = stored.keySet().iterator().next();
        List<VirusInfo> details = engine.getScanResults(logId);
        assertEquals(1, details.size());
        assertEquals("a.Virus.Eicar.a", details.get(0).virus);
        assertEquals(bad.getPath(), details.get(0).filePath);
        assertEquals(VirusEngine.EVirusState.QUARANTINED.ordinal(), details.get(0).virusState);
        VirusScanLog log = engine.getResultStore().listGroups().get(0);
        assertEquals(logId, log.id);
        assertEquals(1, log.killCount);
        assertEquals(totals[0], log.scanCount);
        assertEquals(bad.getPath(), engine.getQuarantineManager().listRecords().get(0).originalPath);
    }

    @Test
    public void cloudCheckTakesTheServersVerdictForAnUnknownApp() throws Exception {
        File apk = write(new File(context.getCacheDir(), "bank.apk"), "an app the local database does not know");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))));
        CloudScanRoute.addVirus(md5, "a.Trojan.Fakebank.a");
        install("com.example.bank", apk);
        install("com.example.clean", write(new File(context.getCacheDir(), "clean.apk"), "clean app"));
        VirusEngine engine = engine();

        scan(engine);
        VirusScanInfo found = null;
        for (Object[] e : events) {
            if (e[0] == IVirusScanListener$Event.CLOUD_SCANNING) {
                assertEquals(null, found);
                found = (VirusScanInfo) ((Object[]) e[2])[2];
            }
        }
        assertEquals("a.Trojan.Fakebank.a", found.getVirusName());
        assertEquals("com.example.bank", ((PackageInfo) found.getVirusSource()).packageName);
        List<VirusInfo> stored = engine.getGroupedResults().values().iterator().next();
        assertEquals("com.example.bank", stored.get(0).filePath);
    }

    @Test
    public void cloudCheckFinishesAfterSeveralBatchesOnceTheConfigIsKnown() throws Exception {
        final List<CloudFilterEngine$ECloudEvent> cloudEvents = new ArrayList<CloudFilterEngine$ECloudEvent>();
        CloudFilterEngine cloud = new CloudFilterEngine(context);
        cloud.setListener(new CloudEventListener() {
            @Override
            public void onEvent(CloudFilterEngine$ECloudEvent event, Object item, Object data) {
                synchronized (cloudEvents) {
                    cloudEvents.add(event);
                }
            }
        });
        cloud.init();
        for (int i = 0; i < 40; i++) { // the first batch fetches the config
            cloud.addFile("{\"md5\":\"" + i + "\"}", new File(sd, "a" + i));
        }
        for (int i = 0; i < 100 && cloud.searchUrl == null; i++) {
            Thread.sleep(50);
        }
        for (int i = 40; i < 90; i++) { // a full batch that is scanned at once, then the rest
            cloud.addFile("{\"md5\":\"" + i + "\"}", new File(sd, "a" + i));
        }
        Thread.sleep(500);
        cloud.markFinishing();
        for (int i = 0; i < 100 && !cloudEvents.contains(CloudFilterEngine$ECloudEvent.FINISHED); i++) {
            Thread.sleep(50);
        }
        assertTrue(cloudEvents.contains(CloudFilterEngine$ECloudEvent.FINISHED));
    }

    @Test
    public void quarantineMovesRestoresByteForByteAndDeletes() throws Exception {
        String content = "head " + EICAR + " tail";
        File bad = write(new File(sd, "game.apk"), content);
        VirusEngine engine = engine();
        engine.setLogEnabled(false);
        engine.setDebugMode(false); // deal with threats by hand
        scan(engine);
        assertTrue(bad.exists());
        VirusInfo threat = engine.getGroupedResults().values().iterator().next().get(0);

        assertTrue(engine.quarantineRecord(threat));
        assertFalse(bad.exists());
        VirusDbManager quarantine = engine.getQuarantineManager();
        QuarantineModel moved = quarantine.listRecords().get(0);
        assertEquals(bad.getPath(), moved.originalPath);
        assertEquals("a.Virus.Eicar.a", moved.virus);
        assertFalse(new String(Files.readAllBytes(new File(moved.quarantine).toPath()), "UTF-8").contains("EICAR"));
        // restore and delete as the quarantine list does
        assertEquals(0, quarantine.encryptFile(moved.quarantine, moved.originalPath));
        assertArrayEquals(content.getBytes("UTF-8"), Files.readAllBytes(bad.toPath()));
        assertEquals(1, quarantine.deleteRecords(moved.id));

        assertTrue(engine.quarantineRecord(threat));
        moved = quarantine.listRecords().get(0);
        assertTrue(new File(moved.quarantine).delete());
        assertEquals(1, quarantine.deleteRecords(moved.id));
        assertTrue(quarantine.listRecords().isEmpty());
        assertFalse(bad.exists());
    }

    @Test
    public void scanSettingsAreStoredUnderTheEngineKeys() throws Exception {
        VirusEngine engine = engine();
        assertTrue(engine.isAutoDealEnabled());
        assertTrue(engine.isDeleteOnDetect());
        assertEquals(1, engine.getQuarantineDays());
        assertEquals("20150421A", engine.getLogPath());
        engine.prepareScan();
        assertEquals(2, engine.threadCount); // quick scan: installed apps only

        engine.setLogEnabled(false);
        engine.setDebugMode(false);
        engine.setMaxItems(2);
        engine.setLogName("20150501A");
        VirusEngine again = engine();
        assertFalse(again.isAutoDealEnabled());
        assertFalse(again.isDeleteOnDetect());
        assertEquals(2, again.getQuarantineDays());
        assertEquals("20150501A", again.getLogPath());
        again.prepareScan();
        assertEquals(10, again.threadCount); // apps and all files
    }

    @Test
    public void quickScanChecksTheRunningLauncherApps() throws Exception {
        install("com.example.game", write(new File(context.getCacheDir(), "game.apk"), EICAR));
        install("com.example.idle", write(new File(context.getCacheDir(), "idle.apk"), EICAR));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 1234, new String[] {"com.example.game"})));
        VirusEngine engine = engine();

        engine.startQuickScan();
        Object[] totals = finished();
        assertEquals(1, totals[0]);
        assertEquals(1, totals[1]);
    }

    @Test
    public void installScanNamesTheVirusOfANewPackage() throws Exception {
        install("com.example.game", write(new File(context.getCacheDir(), "game.apk"), EICAR));
        install("com.example.notes", write(new File(context.getCacheDir(), "notes.apk"), "notes"));
        // as DaemonService does for a package-added event
        VirusEngine engine = engine();
        PackageManager pm = context.getPackageManager();
        assertEquals("a.Virus.Eicar.a", engine.getPackageVirusName(pm.getPackageInfo("com.example.game", PackageManager.GET_ACTIVITIES)));
        assertNull(engine.getPackageVirusName(pm.getPackageInfo("com.example.notes", PackageManager.GET_ACTIVITIES)));
        engine.releaseEngine();
    }
}

package com.module.function.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.function.featurelib.FeatureEngine;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.UpgradeRoute;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    Context context = RuntimeEnvironment.getApplication();
    File server = new File(UpgradeRoute.folder(), "android/antivirus");
    final List<String> states = new CopyOnWriteArrayList<String>();
    final MUpdateListener listener = new MUpdateListener() {
        public void onUpdateState(String message, UpdateState state, int current, int total) {
            states.add(state + ":" + message);
        }
    };
    UpgradeManager upgrade;

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Lets the module's threads work and its reports (on the main thread) arrive, 20 s at most. */
    private void waitFor(String state) throws Exception {
        for (int i = 0; i < 200 && !String.valueOf(states).contains(state); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Before
    public void configure() throws Exception {
        StubServer.start();
        write(new File(server, "application/2.0/antivirus.apk"), "apk of 2.0");
        write(new File(server, "feature/RS01_00000006.dat"), "version=6\n7@new\n");
        write(new File(server, "feature/RS10_00000003.dat"), "version=3\n");
        upgrade = new UpgradeManager(context, "android", "antivirus");
        upgrade.execute(new DaoGroup(context, "upgrade.db", 59));
        upgrade.checkUpdate(listener, false);
        waitFor("CONFINGURE_");
        assertEquals("CONFINGURE_SUCESS:", states.get(0));
    }

    @Test
    public void newerApplicationIsFoundAndDownloadedWithProgress() throws Exception {
        assertNull(upgrade.checkAppUpdate("2.0"));
        assertEquals("2.0", upgrade.checkAppUpdate("1.0"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        upgrade.addListener(listener);
        waitFor("FINISHED:");
        String last = states.get(states.size() - 1);
        assertTrue(states.contains("DOWNLOADING:application"));
        File apk = new File(Environment.getExternalStorageDirectory(), "antivirus.apk");
        assertEquals("FINISHED:" + apk, last);
        assertArrayEquals("apk of 2.0".getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void newerFeatureFilesReplaceTheLocalOnes() throws Exception {
        File local = new File(context.getFilesDir(), "feature");
        write(new File(local, "RS01.dat"), "version=5\n");
        write(new File(local, "RS10.dat"), "version=3\nkept\n");

        assertTrue(upgrade.checkFeatureLibrary("RS01:5|RS10:3|", context.getCacheDir() + "/feature/"));
        upgrade.updateFeatureLibrary(listener);

        assertEquals(6, FeatureEngine.getFeatureVersion(new File(local, "RS01.dat").getPath()));
        assertEquals("version=3\nkept\n", new String(Files.readAllBytes(new File(local, "RS10.dat").toPath()), "UTF-8"));
        assertTrue(states.contains("UPDATE_FEATURELIB_ITEM:RS01"));
        assertEquals("UPDATE_FEATURELIB_FINISHED:", states.get(states.size() - 1));
        assertEquals("http://download.vendor.example/rs2011/mobile/android/antivirus/feature/", upgrade.getConfig());
    }
}

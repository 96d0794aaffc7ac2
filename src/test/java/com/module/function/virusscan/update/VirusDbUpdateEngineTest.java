package com.module.function.virusscan.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.module.base.file.FileUtils;
import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.base.util.ZipUtils;
import com.module.function.virusscan.nativef.WormFilterNative;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.VirusLibRoute;

@RunWith(RobolectricTestRunner.class)
public class VirusDbUpdateEngineTest {
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void updateFetchesTheReleaseAndSwapsTheDatabase() throws Exception {
        File files = context.getFilesDir();
        FileUtils.copyAsset(context, "rsvd.zip", "dat/");
        ZipUtils.unzipFile(new File(files, "rsvd.zip"), files.getPath());
        File sample = new File(context.getCacheDir(), "new.apk");
        FileOutputStream out = new FileOutputStream(sample);
        out.write("head NEWBANK-TROJAN tail".getBytes("UTF-8"));
        out.close();
        assertEquals(0, WormFilterNative.init(files + "/rsvd.dat", context.getCacheDir().getPath()));
        assertTrue(WormFilterNative.scanEx2(sample.getPath()).startsWith("u|"));

        StringBuilder hex = new StringBuilder();
        for (byte b : "NEWBANK-TROJAN".getBytes("UTF-8")) {
            hex.append(String.format("%02x", b));
        }
        VirusLibRoute.publish("27.0501.0", "rsvd_0501.dat",
                ("version=20150501A\na.Trojan.Newbank.a|fake bank|" + hex + "\n").getBytes("UTF-8"));
        final List<Object> states = new CopyOnWriteArrayList<Object>();
        // as the upgrade manager does: configure, compare with the stored version, apply
        VirusDbUpdateEngine updater = new VirusDbUpdateEngine(files, new File(files, "rsvd.dat"), new MUpdateListener() {
            @Override
            public void onUpdateState(String message, UpdateState state, int current, int total) {
                states.add(state);
                states.add(message);
            }
        }, false);
        updater.startUpdate(context, false);
        for (int i = 0; i < 1000 && !states.contains(MUpdateListener.UpdateState.CONFINGURE_SUCESS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(updater.checkVirus("20150421A"));
        updater.applyUpdate();

        assertTrue(states.contains(MUpdateListener.UpdateState.Get_File));
        assertEquals("20150501A", states.get(states.indexOf(MUpdateListener.UpdateState.Update_Db_Finished) + 1));
        // the running engine reads the new database: old entries stay, the new one is known
        assertEquals("b|fake bank|a.Trojan.Newbank.a", WormFilterNative.scanEx2(sample.getPath()));
        String db = new String(java.nio.file.Files.readAllBytes(new File(files, "rsvd.dat").toPath()), "UTF-8");
        assertTrue(db.startsWith("version=20150501A\n") && db.contains("\na.Virus.Eicar.a|"));
        WormFilterNative.release();
    }
}

package com.module.function.cloudexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.CloudExpRoute;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudEngineTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void commandsAreFetchedRunOnceAndReported() throws Exception {
        StubServer.start();
        File cmd = new File(CloudExpRoute.commands(), "5.json");
        cmd.getParentFile().mkdirs();
        Files.write(cmd.toPath(), "{\"cmdid\":5,\"cmdtype\":1,\"cmdcontent\":\"\"}".getBytes("UTF-8"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.versionName = "3.1";
        shadowOf(context.getPackageManager()).installPackage(other);
        int before = CloudExpRoute.reports().size();

        CloudEngine engine = new CloudEngine(context);
        engine.execute();
        engine.fetchConfig();
        for (int i = 0; i < 50 && CloudExpRoute.reports().size() == before; i++) {
            Thread.sleep(100);
        }
        engine.fetchConfig();
        Thread.sleep(500);
        engine.stopEngine();
        cmd.delete();

        assertEquals(before + 1, CloudExpRoute.reports().size());
        JSONObject order = CloudExpRoute.reports().get(before).getJSONArray("rinfo").getJSONObject(0);
        assertEquals(5, order.getInt("cmdid"));
        String apps = new JSONObject(order.getString("result")).getJSONArray("apps").toString();
        assertTrue(apps, apps.contains("\"pkg\":\"com.other.app\"") && apps.contains("\"ver\":\"3.1\""));
    }
}

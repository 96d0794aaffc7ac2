package com.module.function.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class SyncEngineTest {
    final Context context = RuntimeEnvironment.getApplication();
    byte[] extra;

    /** One request of the PC side: 16-byte little-endian header, then the JSON; the reply's JSON. */
    JSONObject ask(Socket socket, String request) throws Exception {
        byte[] json = request.getBytes("UTF-8");
        ByteBuffer header = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(json.length).putInt(0).putInt(0).putInt(0);
        OutputStream out = socket.getOutputStream();
        out.write(header.array());
        out.write(json);
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[16];
        in.readFully(head);
        ByteBuffer reply = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        byte[] data = new byte[reply.getInt()];
        extra = new byte[reply.getInt()];
        in.readFully(data);
        in.readFully(extra);
        assertEquals(0, data[data.length - 1]);
        return new JSONObject(new String(data, 0, data.length - 1, "UTF-8"));
    }

    @Test
    public void thePcSideGetsHelloMobileInfoAppsAndADirectory() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.notes";
        app.versionName = "1.2";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(context.getPackageManager()).installPackage(app);
        File dir = new File(context.getFilesDir(), "pc");
        new File(dir, "photos").mkdirs();
        new File(dir, "a.txt").createNewFile();

        SyncEngine engine = new SyncEngine(context);
        engine.startServer(2);
        Socket socket = connect();
        try {
            assertEquals(0, ask(socket, "{\"operation\":0}").getInt("result"));

            JSONObject info = ask(socket, "{\"operation\":1}");
            assertEquals(1, info.getInt("result"));
            assertEquals(android.os.Build.MODEL, info.getString("model"));

            JSONObject apps = ask(socket, "{\"operation\":2}");
            assertEquals(2, apps.getInt("result"));
            JSONArray list = apps.getJSONArray("application");
            long icons = 0;
            boolean found = false;
            for (int i = 0; i < list.length(); i++) {
                icons += list.getJSONObject(i).getLong("iconsize");
                found |= "com.example.notes".equals(list.getJSONObject(i).getString("package"));
            }
            assertTrue(found);
            assertEquals(icons, extra.length);

            JSONObject files = ask(socket, "{\"operation\":6,\"path\":\"" + dir.getPath() + "\"}");
            assertEquals(4, files.getInt("result"));
            assertEquals(0, files.getInt("state"));
            assertEquals(2, files.getJSONArray("file").length());
            assertEquals(1, ask(socket, "{\"operation\":6,\"path\":\"" + dir.getPath() + "/none\"}").getInt("state"));
        } finally {
            socket.close();
        }
    }

    /** Connects to the engine's server once it listens. */
    private static Socket connect() throws Exception {
        Socket socket = null;
        for (int i = 0; socket == null && i < 100; i++) {
            try {
                socket = new Socket("127.0.0.1", 12345);
            } catch (java.net.ConnectException e) {
                Thread.sleep(50);
            }
        }
        return socket;
    }

    /** A Chinese model name, and a request whose header comes in two pieces, as a slow link gives it. */
    @Test
    public void aChineseModelNameComesWholeAfterASplitHeader() throws Exception {
        ShadowBuild.setModel("\u534e\u4e3a \u8363\u8000");
        new SyncEngine(context).startServer(2);
        Socket socket = connect();
        socket.setSoTimeout(5000);
        try {
            byte[] json = "{\"operation\":1}".getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(new byte[] {(byte) json.length, 0});
            out.flush();
            Thread.sleep(200);
            out.write(new byte[14]);
            out.write(json);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[16];
            in.readFully(head);
            byte[] data = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            in.readFully(data);
            assertEquals(0, data[data.length - 1]);
            assertEquals("\u534e\u4e3a \u8363\u8000", new JSONObject(new String(data, 0, data.length - 1, "UTF-8")).getString("model"));
        } finally {
            socket.close();
        }
    }
}

/*
 * Stand-in for the data-collection server (collect.example/datacollect/upload): takes the file of
 * the multipart upload, decrypts it with the app's CryptNative, keeps the JSON in received(), and
 * answers {guid, tasks}: the guid sent, or one made from the upload when none was sent, and the
 * tasks held as JSON files in the folder <stubserver.dir>/datacollect/tasks.
 */
package stubserver;

import com.rising.crypt.nativef.CryptNative;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DataCollectRoute implements StubServer.Route {
    private static final List<JSONObject> received = new ArrayList<JSONObject>();

    public static synchronized List<JSONObject> received() {
        return new ArrayList<JSONObject>(received);
    }

    public static File tasks() {
        return new File(System.getProperty("stubserver.dir", "target/stubserver"), "datacollect/tasks");
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"collect.example".equals(request.host) || !"/datacollect/upload".equals(request.path)) {
            return false;
        }
        String type = String.valueOf(request.header("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary)) + 4;
        int end = body.lastIndexOf("\r\n" + boundary + "--");
        String payload = CryptNative.decryptData(new String(body.substring(start, end)
                .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        if (payload == null) {
            request.reply(400, "text/plain", "upload does not decrypt");
            return true;
        }
        try {
            JSONObject upload = new JSONObject(payload);
            synchronized (DataCollectRoute.class) {
                received.add(upload);
            }
            JSONArray tasks = new JSONArray();
            File[] files = tasks().listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                tasks.put(new JSONObject(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8)));
            }
            String guid = upload.optString("guid", UUID.nameUUIDFromBytes(request.body).toString());
            request.reply(200, "application/json", new JSONObject().put("guid", guid).put("tasks", tasks).toString());
        } catch (org.json.JSONException e) {
            request.reply(400, "text/plain", e.toString());
        }
        return true;
    }
}

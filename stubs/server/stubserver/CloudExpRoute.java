/*
 * Stand-in for the cloud command server (cloudexp.example). /cloudexp/strategy names the command
 * url on this host and a cycle of 60 minutes; /cloudexp/cmd?req=<json> answers a request
 * (msgtype 1) with the commands held as JSON files in <stubserver.dir>/cloudexp/commands, and a
 * report (msgtype 2) by keeping it in reports() and confirming the number of results it holds.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class CloudExpRoute implements StubServer.Route {
    private static final List<JSONObject> reports = new ArrayList<JSONObject>();

    public static synchronized List<JSONObject> reports() {
        return new ArrayList<JSONObject>(reports);
    }

    public static File commands() {
        return new File(System.getProperty("stubserver.dir", "target/stubserver"), "cloudexp/commands");
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"cloudexp.example".equals(request.host)) {
            return false;
        }
        try {
            if ("/cloudexp/strategy".equals(request.path)) {
                request.reply(200, "application/json", new JSONObject()
                        .put("url", "http://" + request.host + "/cloudexp/cmd").put("cycle", 60).toString());
                return true;
            }
            String query = request.query == null ? "" : request.query;
            if (!"/cloudexp/cmd".equals(request.path) || !query.startsWith("req=")) {
                return false;
            }
            JSONObject req = new JSONObject(URLDecoder.decode(query.substring(4), "UTF-8"));
            JSONObject resp = new JSONObject().put("msgtype", req.getInt("msgtype") + 100);
            if (req.getInt("msgtype") == 1) {
                JSONArray cmds = new JSONArray();
                File[] files = commands().listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    cmds.put(new JSONObject(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8)));
                }
                resp.put("ainfo", req.getJSONObject("ainfo").toString()).put("cmdinfo", cmds.toString());
            } else {
                synchronized (CloudExpRoute.class) {
                    reports.add(req);
                }
                JSONArray rinfo = req.optJSONArray("rinfo");
                resp.put("ovinfo", "").put("confirm", new JSONObject()
                        .put("result", rinfo == null ? 0 : rinfo.length()).toString());
            }
            request.reply(200, "application/json", resp.toString());
        } catch (JSONException e) {
            request.reply(400, "text/plain", e.toString());
        }
        return true;
    }
}

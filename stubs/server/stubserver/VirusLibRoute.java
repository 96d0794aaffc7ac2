/*
 * Stand-in for the virus-library update server (VirusDbConfigure / VirusDbUpdater): host
 * update.example. GET /viruslib/vlandrver.xml names the published release (its VERSION, and this
 * host's /viruslib/ as the Download address); /viruslib/cfg/<VERSION>.cfg is the JSON config the
 * engine reads ({"version": VERSION, "files": [the release's file]}); /viruslib/dat/<file> is the
 * file itself. Nothing is served until a release is published (see publish).
 */
package stubserver;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VirusLibRoute implements StubServer.Route {
    private static volatile String version;
    private static volatile String fileName;
    private static volatile byte[] data;

    /** Publishes a release: its version ("a.b.c"), and the database file the update fetches. */
    public static synchronized void publish(String releaseVersion, String name, byte[] content) {
        version = releaseVersion;
        fileName = name;
        data = content.clone();
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"update.example".equals(request.host) || !request.path.startsWith("/viruslib/")) {
            return false;
        }
        String path = request.path.substring("/viruslib/".length());
        if (version == null) {
            request.reply(404, "text/plain", "no release");
        } else if (path.equals("vlandrver.xml")) {
            request.reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VLANDR>"
                    + "<PRODUCT NAME=\"vlandr\" VERSION=\"" + version + "\" REBOOTVER=\"0\"/>"
                    + "<ITEM TYPE=\"Download\">http://" + request.host + "/viruslib/</ITEM></VLANDR>");
        } else if (path.equals("cfg/" + version + ".cfg")) {
            try {
                request.reply(200, "application/json", new JSONObject().put("version", version)
                        .put("files", new JSONArray().put(fileName)).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else if (path.equals("dat/" + fileName)) {
            request.reply(200, "application/octet-stream", data);
        } else {
            request.reply(404, "text/plain", "not found: " + path);
        }
        return true;
    }
}

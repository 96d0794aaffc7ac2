/*
 * Stand-in for the servers of the oldest screens (service.HttpService):
 * - the version check, GET update.example/<product>/version.xml (R.string.version_url, product
 *   "old"): <response><version>v</version><url>..</url></response> for the highest release
 *   published in UpgradeRoute's folder as android/<product>/application/<v>/<name>.apk (v a whole
 *   number, as the app compares it), its address on download.vendor.example, which UpgradeRoute
 *   serves; 404 while none is published.
 * - the cloud scan, POST cloud.example/old/scan (R.string.cloundy_url): the form field "data" is
 *   the app's package list ({"imei","date","count","package":[{"packagename","name","hash"}]})
 *   encrypted by NativeFunction.encryptData (libencrypt-jni). The request carries no md5: an item's
 *   "hash" is the old engine's digest of the package file, the CRC-32s of four 16-byte pieces at
 *   its quarters (WormFilterEngine.CalcObjStampL, stamp length of R.raw.db). An item is malicious
 *   when its digest is that of a virus sample the server holds: the files in folder(), each named
 *   after its virus. The answer, encrypted the same way:
 *   {"state":"found","count":n,"virus":[{"packagename","virusname"}]}, or {"state":"ok"}.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.rising.Function.NativeFunction;

public final class OldestRoute implements StubServer.Route {
    private static final int STAMP = 16;

    /** The virus samples the cloud scan knows (each file named after its virus), which the test or the start command fills. */
    public static File folder() {
        return new File(System.getProperty("stubserver.dir", "target/stubserver"), "oldest-cloud");
    }

    /** The old engine's digest of a file. */
    private static List<Integer> stamps(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        int quarter = data.length / 4;
        byte[] piece = new byte[STAMP];
        List<Integer> stamps = new ArrayList<Integer>(Collections.nCopies(16, 0));
        for (int i = 0; i < 4; i++) {
            System.arraycopy(data, i * quarter, piece, 0, Math.min(quarter, STAMP));
            CRC32 crc = new CRC32();
            crc.update(piece);
            stamps.set(i * 4, (int) crc.getValue());
        }
        return stamps;
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if ("update.example".equals(request.host) && request.path.matches("/[^/]+/version\\.xml")) {
            version(request, request.path.split("/")[1]);
            return true;
        }
        if ("cloud.example".equals(request.host) && "/old/scan".equals(request.path)) {
            scan(request);
            return true;
        }
        return false;
    }

    private static void version(StubServer.Request request, String product) throws IOException {
        File found = null;
        int version = -1;
        File[] dirs = new File(UpgradeRoute.folder(), "android/" + product + "/application").listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".apk"));
            if (dir.getName().matches("\\d+") && files != null && files.length > 0
                    && Integer.parseInt(dir.getName()) > version) {
                version = Integer.parseInt(dir.getName());
                found = files[0];
            }
        }
        if (found == null) {
            request.reply(404, "text/plain", "no release of " + product);
            return;
        }
        request.reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><version>" + version
                + "</version><url>http://download.vendor.example/rs2011/mobile/android/" + product + "/application/"
                + version + "/" + found.getName() + "</url></response>");
    }

    private static void scan(StubServer.Request request) throws IOException {
        String data = null;
        for (String pair : new String(request.body, StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("data=")) {
                data = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        try {
            byte[] hex = data == null ? new byte[0] : data.getBytes(StandardCharsets.US_ASCII);
            JSONArray items = new JSONObject(NativeFunction.decryptData(hex, hex.length)).getJSONArray("package");
            Map<List<Integer>, String> viruses = new HashMap<List<Integer>, String>();
            File[] samples = folder().listFiles();
            for (File sample : samples == null ? new File[0] : samples) {
                viruses.put(stamps(sample), sample.getName());
            }
            JSONArray found = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray hash = new JSONArray(item.optString("hash", "[]"));
                List<Integer> stamps = new ArrayList<Integer>();
                for (int j = 0; j < hash.length(); j++) {
                    stamps.add(hash.getInt(j));
                }
                String name = viruses.get(stamps);
                if (name != null) {
                    found.put(new JSONObject().put("packagename", item.getString("packagename")).put("virusname", name));
                }
            }
            JSONObject answer = found.length() == 0 ? new JSONObject().put("state", "ok")
                    : new JSONObject().put("state", "found").put("count", found.length()).put("virus", found);
            byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
            request.reply(200, "text/plain", NativeFunction.encryptData(plain, plain.length));
        } catch (JSONException | RuntimeException e) {
            request.reply(400, "text/plain", "bad query: " + e);
        }
    }
}

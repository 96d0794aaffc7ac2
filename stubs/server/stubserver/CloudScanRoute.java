/*
 * Stand-in for the cloud virus query of the scan engine (CloudFilterEngine): host
 * cloud-config.example. GET /mnav.xml gives the config, whose SEARCH address is this same host's
 * /vquery; GET /vquery?q=<CryptNative-encrypted JSON> decrypts the request and answers, encrypted
 * the same way, one verdict per item of its "vinfo" list, in order: {"pmd5":{"r":"100","n":name}}
 * when the item's md5 is one the server knows as malicious (see addVirus), else
 * {"pmd5":{"r":"-100","n":""}} (known clean).
 */
package stubserver;

import com.rising.crypt.nativef.CryptNative;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CloudScanRoute implements StubServer.Route {
    private static final Map<String, String> viruses = new ConcurrentHashMap<String, String>();

    /** Makes the server report files with this md5 (lower-case hex) as the named virus. */
    public static void addVirus(String md5, String name) {
        viruses.put(md5, name);
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"cloud-config.example".equals(request.host)) {
            return false;
        }
        if (request.path.equals("/mnav.xml")) {
            request.reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CONFIG><SEARCH>http://"
                    + request.host + "/vquery</SEARCH></CONFIG>");
            return true;
        }
        String q = null;
        for (String pair : request.query == null ? new String[0] : request.query.split("&")) {
            if (pair.startsWith("q=")) {
                q = URLDecoder.decode(pair.substring(2), "UTF-8");
            }
        }
        String plain = request.path.equals("/vquery") ? CryptNative.decryptData(q) : null;
        if (plain == null) {
            request.reply(400, "text/plain", "bad query");
            return true;
        }
        try {
            JSONArray items = new JSONObject(plain).getJSONArray("vinfo");
            JSONArray verdicts = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                String name = viruses.get(items.getJSONObject(i).optString("md5"));
                JSONObject pmd5 = new JSONObject().put("r", name == null ? "-100" : "100")
                        .put("n", name == null ? "" : name);
                verdicts.put(new JSONObject().put("pmd5", pmd5));
            }
            request.reply(200, "text/plain", CryptNative.encryptData(verdicts.toString()));
        } catch (JSONException e) {
            request.reply(400, "text/plain", "bad query: " + e.getMessage());
        }
        return true;
    }
}

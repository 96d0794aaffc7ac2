/*
 * Stand-in for the cloud backup account and storage server (backup.example). /store/save.xml names
 * the URLs of this host; every request carries its fields in "info", encrypted with the app's
 * CryptNative (passwords encrypted once more). Accounts: register (PN PW IM EM: OK, MF when the
 * phone has one), validate (PN PW: OK, NU, WP), modify (PN NPW OPW: OK, NU, WP), retrieve (PN EM:
 * OK when the email is the account's, EM when not, NU). Storage: upload takes a multipart post
 * whose file is "phone TAB type TAB batch TAB count" then the package and keeps the package;
 * download lists a phone's packages (LI=0: lines of phone, type, batch, size, count, date, name)
 * or sends one (LI=1, TP type, ON batch); deletepackage removes one. State is kept in memory for
 * the run. Creating the route points the app's backup configuration URL (the system property
 * backup.config.url) at this host over plain HTTP.
 */
package stubserver;

import com.rising.crypt.nativef.CryptNative;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class BackupRoute implements StubServer.Route {
    private static final String HOST = "backup.example";
    private static final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private static final Map<String, byte[]> packages = new TreeMap<String, byte[]>();
    private static final Map<String, String> details = new HashMap<String, String>();

    public BackupRoute() {
        System.setProperty("backup.config.url", "http://" + HOST + "/store/save.xml");
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!HOST.equals(request.host) || !request.path.startsWith("/store/")) {
            return false;
        }
        String op = request.path.substring("/store/".length());
        if (op.equals("save.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CONFIG>\n");
            for (String key : new String[] { "register", "validate", "upload", "download", "deletepackage", "retrieve", "modify" }) {
                xml.append("<ITEM KEY=\"").append(key).append("\">http://").append(HOST).append("/store/").append(key).append("</ITEM>\n");
            }
            request.reply(200, "text/xml", xml.append("</CONFIG>\n").toString());
            return true;
        }
        synchronized (BackupRoute.class) {
            if (op.equals("upload")) {
                request.reply(200, "text/plain", upload(request.body));
                return true;
            }
            Map<String, String> f = fields(request.query);
            String phone = f.get("PN");
            String[] account = phone == null ? null : accounts.get(phone);
            String key = phone + "/" + f.get("TP") + "/" + f.get("ON");
            String reply;
            if (op.equals("register")) {
                reply = account != null ? "MF" : "OK";
                if (account == null) {
                    accounts.put(phone, new String[] { CryptNative.decryptData(f.get("PW")), f.get("IM"), f.get("EM") });
                }
            } else if (op.equals("validate") || op.equals("modify")) {
                String given = CryptNative.decryptData(f.get(op.equals("validate") ? "PW" : "OPW"));
                reply = account == null ? "NU" : !account[0].equals(given) ? "WP" : "OK";
                if (op.equals("modify") && reply.equals("OK")) {
                    account[0] = CryptNative.decryptData(f.get("NPW"));
                }
            } else if (op.equals("retrieve")) {
                reply = account == null ? "NU" : account[2] != null && account[2].equals(f.get("EM")) ? "OK" : "EM";
            } else if (op.equals("deletepackage")) {
                reply = packages.remove(key) != null ? "OK" : "NN";
            } else if (op.equals("download") && "1".equals(f.get("LI"))) {
                byte[] data = packages.get(key);
                request.reply(data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return true;
            } else if (op.equals("download")) {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, byte[]> e : packages.entrySet()) {
                    String[] k = e.getKey().split("/");
                    if (k[0].equals(phone)) {
                        list.append(details.get(e.getKey())).append("\r\n");
                    }
                }
                reply = list.toString();
            } else {
                return false;
            }
            request.reply(200, "text/plain", reply);
        }
        return true;
    }

    /** Keeps the package of a post; "OK", or "FE" for a post that is not one. */
    private static String upload(byte[] body) {
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        byte[] end = "\r\n--*****--".getBytes(StandardCharsets.US_ASCII);
        int start = indexOf(body, crlf2, 0), stop = start < 0 ? -1 : indexOf(body, end, start);
        if (stop < 0) {
            return "FE";
        }
        byte[] post = Arrays.copyOfRange(body, start + crlf2.length, stop);
        int nl = indexOf(post, new byte[] { '\n' }, 0);
        String[] head = nl < 0 ? new String[0] : new String(post, 0, nl, StandardCharsets.UTF_8).split("\t");
        if (head.length != 4) {
            return "FE";
        }
        String key = head[0] + "/" + head[1] + "/" + head[2];
        byte[] pack = Arrays.copyOfRange(post, nl + 1, post.length);
        packages.put(key, pack);
        details.put(key, head[0] + "\t" + head[1] + "\t" + head[2] + "\t" + pack.length + "\t" + head[3] + "\t"
                + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "\t" + head[1] + "_" + head[2] + ".package");
        return "OK";
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** The fields of the encrypted "info" parameter of a query. */
    private static Map<String, String> fields(String query) throws IOException {
        Map<String, String> f = new HashMap<String, String>();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("info=")) {
                String plain = CryptNative.decryptData(URLDecoder.decode(param.substring(5), "UTF-8"));
                for (String pair : plain == null ? new String[0] : plain.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        f.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
        return f;
    }
}

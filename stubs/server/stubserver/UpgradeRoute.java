/*
 * Stand-in for the upgrade server (update.example, download.vendor.example), answering from the
 * files held in folder(): <platform>/<product>/application/<version>/<name>.apk (with an optional
 * description.xml beside it) and <platform>/<product>/feature/RSnn_vvvvvvvv.dat, plus any other
 * file there (splash images), served under http://download.vendor.example/rs2011/mobile/.
 * rsrmb.xml names that folder; rmb/rsupdate*.xml lists, for each platform and product, the highest
 * application version held and a feature "sign": little-endian uint32 bit flags (bit i for
 * RS{i+1}) followed by one little-endian uint32 version per set bit, in Base64.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UpgradeRoute implements StubServer.Route {
    private static final String BASE = "/rs2011/mobile/";
    private static final Pattern FEATURE = Pattern.compile("RS(\\d\\d)_(\\d{8})\\.dat");

    /** The folder the test or the start command fills. */
    public static File folder() {
        return new File(System.getProperty("stubserver.dir", "target/stubserver"), "upgrade");
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if ("update.example".equals(request.host) && "/rs2011/rsrmb.xml".equals(request.path)) {
            request.reply(200, "text/xml", "<RISING><PRODUCT VERSION=\"1\"/><ITEM>http://download.vendor.example"
                    + BASE + "</ITEM></RISING>");
            return true;
        }
        if (!"download.vendor.example".equals(request.host) || !request.path.startsWith(BASE)) {
            return false;
        }
        String rel = request.path.substring(BASE.length());
        if (rel.matches("rmb/rsupdate[^/]*\\.xml")) {
            request.reply(200, "text/xml", updateXml());
            return true;
        }
        File root = folder().getCanonicalFile();
        File file = new File(root, rel).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            request.reply(404, "text/plain", "no file " + rel);
        } else {
            request.reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        return true;
    }

    private static String updateXml() {
        StringBuilder xml = new StringBuilder("<update>");
        for (File platform : list(folder())) {
            for (File product : list(platform)) {
                xml.append('<').append(platform.getName()).append("><").append(product.getName()).append('>');
                String version = null;
                File apk = null;
                for (File dir : list(new File(product, "application"))) {
                    for (File f : list(dir)) {
                        if (f.getName().endsWith(".apk") && (version == null || dir.getName().compareTo(version) > 0)) {
                            version = dir.getName();
                            apk = f;
                        }
                    }
                }
                if (apk != null) {
                    xml.append("<application name=\"").append(apk.getName().replaceAll("\\.apk$", ""))
                            .append("\" version=\"").append(version).append("\" date=\"")
                            .append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(apk.lastModified()))).append("\"/>");
                }
                TreeMap<Integer, Integer> features = new TreeMap<Integer, Integer>();
                for (File f : list(new File(product, "feature"))) {
                    Matcher m = FEATURE.matcher(f.getName());
                    if (m.matches()) {
                        features.merge(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Math::max);
                    }
                }
                if (!features.isEmpty()) {
                    xml.append("<feature sign=\"").append(sign(features)).append("\"/>");
                }
                xml.append("</").append(product.getName()).append("></").append(platform.getName()).append('>');
            }
        }
        return xml.append("</update>").toString();
    }

    private static String sign(TreeMap<Integer, Integer> features) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int flags = 0;
        for (int category : features.keySet()) {
            flags |= 1 << (category - 1);
        }
        writeLe(out, flags);
        for (int version : features.values()) {
            writeLe(out, version);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void writeLe(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write(value >>> (8 * i));
        }
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files);
        return files;
    }
}

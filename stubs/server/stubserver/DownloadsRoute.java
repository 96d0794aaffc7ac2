/*
 * Stand-in for the download host (downloads.example): the plugin APK at
 * /mobile/android/plugin/product/plugin.apk and the app center at /update/appcenter.apk, or any
 * other file, served from folder() by its path. The two APKs the program fetches are built here
 * with aapt (a manifest of the package the app expects) when the folder holds none.
 */
package stubserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

public final class DownloadsRoute implements StubServer.Route {
    /** Path, package and version of each APK the server builds itself. */
    private static final String[][] APKS = {
        {"/mobile/android/plugin/product/plugin.apk", "com.rising.rsbiller", "1.0", "1"},
        {"/update/appcenter.apk", "com.example.appcenter", "1.0", "1"},
    };

    /** The folder the test or the start command fills. */
    public static File folder() {
        return new File(System.getProperty("stubserver.dir", "target/stubserver"), "downloads");
    }

    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"downloads.example".equals(request.host)) {
            return false;
        }
        File root = folder().getCanonicalFile();
        File file = new File(root, request.path).getCanonicalFile();
        if (!file.isFile()) {
            build(request.path, file);
        }
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            request.reply(404, "text/plain", "no file " + request.path);
        } else {
            request.reply(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        }
        return true;
    }

    /** Packs the APK of the path, if it is one of APKS, into the file. */
    private static synchronized void build(String path, File apk) throws IOException {
        for (String[] entry : APKS) {
            if (entry[0].equals(path) && !apk.isFile()) {
                File dir = Files.createTempDirectory("stubserver-apk").toFile();
                File manifest = new File(dir, "AndroidManifest.xml");
                try (FileWriter out = new FileWriter(manifest)) {
                    out.write("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                            + entry[1] + "\" android:versionName=\"" + entry[2] + "\" android:versionCode=\""
                            + entry[3] + "\"><application/></manifest>");
                }
                apk.getParentFile().mkdirs();
                try {
                    Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                            "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                            .inheritIO().start();
                    if (aapt.waitFor() != 0) {
                        apk.delete();
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                } finally {
                    manifest.delete();
                    dir.delete();
                }
            }
        }
    }
}

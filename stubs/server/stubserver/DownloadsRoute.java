/*
 * Stand-in for the download host (downloads.example): the plugin APK at
 * /mobile/android/plugin/product/plugin.apk and the app center at /update/appcenter.apk, or any
 * other file, served from folder() by its path.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class DownloadsRoute implements StubServer.Route {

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
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            request.reply(404, "text/plain", "no file " + request.path);
        } else {
            request.reply(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        }
        return true;
    }
}

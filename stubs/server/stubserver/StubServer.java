/*
 * Stand-in for the app's servers (upgrade, virus library, cloud query, backup, splash, feedback):
 * one small HTTP server on 127.0.0.1, reached as an HTTP proxy, so no URL in the code changes.
 * Each part of the app adds its routes as a class of this folder and one line in ROUTES.
 * Replies are computed from the request and from what the server holds, never canned.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StubServer {
    /** A part of the server: answers the requests it knows and returns false for the others. */
    public interface Route {
        boolean handle(Request request) throws IOException;
    }

    /** One request as the proxy sees it: host, path, query, headers and body. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            URI uri = exchange.getRequestURI();
            String h = uri.getHost();
            if (h == null) {
                h = exchange.getRequestHeaders().getFirst("Host");
            }
            if (h != null && h.indexOf(':') > 0) {
                h = h.substring(0, h.indexOf(':'));
            }
            this.method = exchange.getRequestMethod();
            this.host = h == null ? "" : h;
            this.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            this.query = uri.getRawQuery();
            this.body = readAll(exchange.getRequestBody());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public void reply(int code, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            if ("HEAD".equals(method)) { // the headers a GET gets, without its body
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                data = new byte[0];
            }
            exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }

        public void reply(int code, String contentType, String text) throws IOException {
            reply(code, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The parts of the server, by class name; each has a public no-argument constructor. */
    private static final String[] ROUTES = {
        "stubserver.EchoRoute",
        "stubserver.UpgradeRoute",
        "stubserver.CloudScanRoute",
        "stubserver.VirusLibRoute",
        "stubserver.DataCollectRoute",
        "stubserver.DownloadsRoute",
        "stubserver.CloudExpRoute",
        "stubserver.BackupRoute",
        "stubserver.OldestRoute",
    };

    private static HttpServer server;
    private static final List<Route> routes = new ArrayList<Route>();

    private StubServer() {
    }

    /** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            for (String name : ROUTES) {
                try {
                    routes.add((Route) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IOException(name, e);
                }
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::dispatch);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            for (Route route : routes) {
                if (route.handle(request)) {
                    return;
                }
            }
            request.reply(404, "text/plain", "not found: " + request.host + request.path);
        } catch (RuntimeException e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            exchange.getResponseBody().write(text);
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

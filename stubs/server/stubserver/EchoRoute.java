/*
 * Stand-in route for tests of the HTTP layer: host echo.example answers every request with its own
 * request line (method, path and query) as text, followed by its body on a new line when it has one.
 */
package stubserver;

import java.io.IOException;

public final class EchoRoute implements StubServer.Route {
    @Override
    public boolean handle(StubServer.Request request) throws IOException {
        if (!"echo.example".equals(request.host)) {
            return false;
        }
        String line = request.method + " " + request.path
                + (request.query == null ? "" : "?" + request.query)
                + (request.body.length == 0 ? "" : "\n" + new String(request.body, "UTF-8"));
        request.reply(200, "text/plain", line);
        return true;
    }
}

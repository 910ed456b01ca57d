/*
 * Stand-in for the stats log server log.tvstats.example, which receives the browser's JSON logs
 * (StatsReporter: /api/log/browser/link, /playvideo, /heartbeat). A POSTed JSON object is accepted
 * with 200; anything else gets 400, an unknown log kind 404. The logs stay in StubServer.received
 * (received(HOST, LINK) and so on), where a test or run reads them.
 */
package stubs.server;

import java.util.Arrays;
import java.util.List;

public final class StatsServer {

    public static final String HOST = "log.tvstats.example";
    public static final String PREFIX = "/api/log/browser/";
    public static final String LINK = PREFIX + "link";
    public static final String PLAYVIDEO = PREFIX + "playvideo";
    public static final String HEARTBEAT = PREFIX + "heartbeat";

    private static final List<String> KINDS = Arrays.asList(LINK, PLAYVIDEO, HEARTBEAT);

    private StatsServer() {
    }

    public static void install(StubServer server) {
        server.route(HOST, PREFIX, request -> {
            if (!KINDS.contains(request.path)) {
                return StubServer.Response.text(404, "application/json", "{\"code\":404}");
            }
            String body = request.bodyText().trim();
            if (!"POST".equals(request.method) || !body.startsWith("{") || !body.endsWith("}")) {
                return StubServer.Response.text(400, "application/json", "{\"code\":400}");
            }
            return StubServer.Response.text(200, "application/json", "{\"code\":200}");
        });
    }
}

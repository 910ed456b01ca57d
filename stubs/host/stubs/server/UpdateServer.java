/*
 * Stand-in for the browser's update server, on the API host suggest.homepage.example:
 * GET /api/v2/tv/upgrade/check?version=<installed> answers
 * {"code":200,"data":{"level":..,"version":..,"note":..,"url":..}} from the versions it holds
 * (stubs/data/suggest.homepage.example/upgrade/versions.txt: version|level|apk|note). The newest
 * held version newer than the installed one is offered (level 1), forced (level 2) if any newer
 * held version is marked forced; with none newer the level is 0. The offered APK is served from
 * that folder under /api/v2/tv/upgrade/apk/<file>.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class UpdateServer {

    public static final String HOST = "suggest.homepage.example";
    public static final String PREFIX = "/api/v2/tv/upgrade/";
    public static final String CHECK = PREFIX + "check";
    public static final String APK = PREFIX + "apk/";
    public static final File FOLDER = new File(StubServer.DATA, HOST + "/upgrade");

    private UpdateServer() {
    }

    public static void install(StubServer server) {
        server.route(HOST, PREFIX, request -> {
            if (request.path.startsWith(APK)) {
                return StubServer.file(HOST, "/upgrade/" + request.path.substring(APK.length()));
            }
            if (!CHECK.equals(request.path) || request.query.get("version") == null) {
                return StubServer.Response.text(404, "application/json", "{\"code\":404}");
            }
            return StubServer.Response.text(200, "application/json", answer(request.query.get("version")));
        });
    }

    static String answer(String installed) throws IOException {
        String[] newest = null;
        int level = 0;
        for (String line : Files.readAllLines(new File(FOLDER, "versions.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] held = line.split("\\|", 4);
            if (line.startsWith("#") || held.length < 4 || compare(held[0], installed) <= 0) {
                continue;
            }
            level = Math.max(level, Integer.parseInt(held[1]));
            if (newest == null || compare(held[0], newest[0]) > 0) {
                newest = held;
            }
        }
        if (newest == null) {
            return "{\"code\":200,\"data\":{\"level\":0,\"version\":\"" + installed + "\"}}";
        }
        return "{\"code\":200,\"data\":{\"level\":" + level + ",\"version\":\"" + newest[0] + "\",\"note\":\""
                + newest[3].replace("\"", "\\\"") + "\",\"url\":\"http://" + HOST + APK + newest[2] + "\"}}";
    }

    /** Compares dotted version numbers part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

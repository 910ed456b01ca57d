/*
 * Stand-in for the home page's servers: suggest.homepage.example (hot sites, hot videos, the album,
 * the category items, the boot screen and the file version, under /api/v2/tv/),
 * navigator.boxtv.example (the navigator, by type), m.baidu.com/su (search suggestions) and
 * m.baidu.com/s (the search page). Answers are built from the data under stubs/data/<host>/ and the
 * request; the images they name are served from stubs/data/suggest.homepage.example/images/ by
 * StubServer's file answer.
 */
package stubs.server;

import static stubs.server.StubServer.quote;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SuggestServer {
    public static final String SUGGEST = "suggest.homepage.example";
    public static final String NAVIGATOR = "navigator.boxtv.example";
    public static final String SEARCH = "m.baidu.com";

    /** API path under /api/v2/tv/ -> the data file that holds its answer's data. */
    private static final Map<String, String> FILES = Map.of(
            "site/hot", "sites.json",
            "video/hot", "videos.json",
            "video/album", "album.json",
            "video/item", "items.json",
            "bootscreen/show", "bootscreen.json",
            "file/detail", "file.json");

    private SuggestServer() {
    }

    public static void install(StubServer server) {
        server.route(SUGGEST, "/api/v2/tv/", SuggestServer::api);
        server.route(NAVIGATOR, "/iptv/api/box/getNavigator.json", SuggestServer::navigator);
        server.route(SEARCH, "/su", SuggestServer::suggestions);
        server.route(SEARCH, "/s", SuggestServer::search);
    }

    /** {"errno":10000,"data":<the data file>}, or errno 10404 "<WHAT> NOT FOUND" without one. */
    private static StubServer.Response api(StubServer.Request request) throws IOException {
        String path = request.path.substring("/api/v2/tv/".length());
        String name = FILES.get(path);
        File file = new File(StubServer.DATA, SUGGEST + "/" + (name == null ? path : name));
        if (name == null || !file.isFile()) {
            String what = path.split("/")[0].toUpperCase(Locale.ROOT);
            return json("{\"errno\":10404,\"errmsg\":\"" + what + " NOT FOUND\"}");
        }
        return json("{\"errno\":10000,\"data\":" + read(file) + "}");
    }

    /** The entries of navigator.json under the requested type. */
    private static StubServer.Response navigator(StubServer.Request request) throws IOException {
        String type = request.query.getOrDefault("type", "");
        Matcher entry = Pattern.compile("\"" + Pattern.quote(type) + "\"\\s*:\\s*(\\[[^\\]]*\\])")
                .matcher(read(new File(StubServer.DATA, NAVIGATOR + "/navigator.json")));
        if (type.isEmpty() || !entry.find()) {
            return json("{\"errno\":10404,\"errmsg\":\"NAVIGATOR NOT FOUND\"}");
        }
        return json("{\"errno\":10000,\"data\":" + entry.group(1) + "}");
    }

    /** OpenSearch answer ["wd",["word",...]]: the words of words.txt that start with wd. */
    private static StubServer.Response suggestions(StubServer.Request request) throws IOException {
        String typed = request.query.getOrDefault("wd", "");
        String prefix = typed.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder("[").append(quote(typed)).append(",[");
        List<String> words = Files.readAllLines(new File(StubServer.DATA, SEARCH + "/words.txt").toPath());
        int count = 0;
        for (String word : words) {
            if (!prefix.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                out.append(count++ == 0 ? "" : ",").append(quote(word));
            }
        }
        return json(out.append("]]").toString());
    }

    /** The search page for wd: a link to each entry of words.txt that contains the words. */
    private static StubServer.Response search(StubServer.Request request) throws IOException {
        String typed = request.query.getOrDefault("wd", "");
        String words = typed.trim().toLowerCase(Locale.ROOT);
        StringBuilder page = new StringBuilder("<html><head><title>").append(typed).append(" - Search</title></head><body>");
        for (String word : Files.readAllLines(new File(StubServer.DATA, SEARCH + "/words.txt").toPath())) {
            if (!words.isEmpty() && word.toLowerCase(Locale.ROOT).contains(words)) {
                page.append("<a href=\"/s?wd=").append(URLEncoder.encode(word, StandardCharsets.UTF_8)).append("\">")
                        .append(word).append("</a>\n");
            }
        }
        return StubServer.Response.text(200, "text/html; charset=utf-8", page.append("</body></html>").toString());
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static StubServer.Response json(String body) {
        return StubServer.Response.text(200, "application/json; charset=utf-8", body);
    }
}

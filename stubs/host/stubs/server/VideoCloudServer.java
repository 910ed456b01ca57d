/*
 * Stand-in for the video cloud the player uses: the parse server p.videocloud.example
 * (feishi/parse-ios.php resolves a video page into its parts per format, feishi/inc_ad/call.php gives
 * the page's pre-roll ad) and the play-URL list of browser.videocloud.example (api/v2/tv/playurl/item).
 * Answers are read from the page asked about, fetched from this machine: its <title>, and its
 * <video> element's poster, data-ad and data-clickthrough attributes and <source src data-format
 * data-label> children, one per part. The media the sources name are files under stubs/data/, which
 * StubServer serves. A part given as a player page (.html) is answered the protocol's CUSTOM way: the
 * app fetches each page and takes the stream between the ts/te markers, or else the first group of the
 * regex in "pt", which the protocol carries Base64-encoded. The JSON fields are the ones VideoParseTask
 * and PlayUrlTask read.
 */
package stubs.server;

import static stubs.server.StubServer.quote;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoCloudServer {
    /** The key the app signs parse requests with: md5(page url + this). */
    static final String PARSE_KEY = "YOUR_FLVCD_KEY";
    private static final Pattern TAG = Pattern.compile("<(video|source)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*\"([^\"]*)\"");
    /** How a player page names its stream: a data-stream attribute, or else a source element. */
    private static final String STREAM_START = "data-stream=\"", STREAM_END = "\"";
    private static final String STREAM_PATTERN = "<source[^>]*\\bsrc=\"([^\"]+)\"";
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);

    private VideoCloudServer() {
    }

    public static void install(StubServer server) {
        server.route("p.videocloud.example", "/feishi/parse-ios.php", VideoCloudServer::parse);
        server.route("p.videocloud.example", "/feishi/inc_ad/call.php", VideoCloudServer::ad);
        server.route("browser.videocloud.example", "/api/v2/tv/playurl/item", request -> playUrls());
    }

    private static StubServer.Response parse(StubServer.Request request) throws IOException {
        String url = request.query.get("url");
        if (url == null || !md5(url + PARSE_KEY).equals(request.query.get("key"))) {
            return json(error(3, "bad_key", "The request is not signed for this page"));
        }
        String page = fetch(url);
        if (page == null) {
            return json(error(1, "page_not_found", "The page could not be fetched"));
        }
        Map<String, String> video = null;
        Map<String, String> labels = new LinkedHashMap<>();
        Map<String, List<String>> parts = new LinkedHashMap<>();
        for (Map<String, String> tag : tags(page)) {
            if ("video".equals(tag.get(""))) {
                video = tag;
            } else if (tag.containsKey("src")) {
                String format = tag.getOrDefault("data-format", "normal");
                labels.putIfAbsent(format, tag.getOrDefault("data-label", format));
                parts.computeIfAbsent(format, f -> new ArrayList<>()).add(new URL(new URL(url), tag.get("src")).toString());
            }
        }
        if (parts.isEmpty()) {
            return json(error(2, "no_video", "The page names no video"));
        }
        String format = parts.containsKey(request.query.get("format")) ? request.query.get("format") : parts.keySet().iterator().next();
        StringBuilder v = new StringBuilder();
        boolean playerPages = true;
        for (String part : parts.get(format)) {
            playerPages &= new URL(part).getPath().endsWith(".html");
            v.append(v.length() == 0 ? "" : ",").append("{\"U\":").append(quote(part)).append('}');
        }
        Matcher title = TITLE.matcher(page);
        StringBuilder out = new StringBuilder("{\"source\":").append(quote(new URL(url).getHost()));
        out.append(",\"title\":").append(quote(title.find() ? title.group(1).trim() : ""));
        out.append(",\"format\":").append(quote(format));
        out.append(",\"formatList\":").append(quote(String.join("|", labels.values())));
        out.append(",\"formatCodeList\":").append(quote(String.join("|", labels.keySet())));
        if (playerPages) {
            out.append(",\"TYPE\":\"CUSTOM\",\"ts\":").append(quote(STREAM_START)).append(",\"te\":").append(quote(STREAM_END));
            out.append(",\"pt\":").append(quote(Base64.getEncoder().encodeToString(STREAM_PATTERN.getBytes(StandardCharsets.UTF_8))));
        }
        if (video != null && video.containsKey("poster")) {
            out.append(",\"thumb\":").append(quote(new URL(new URL(url), video.get("poster")).toString()));
        }
        return json(out.append(",\"V\":[").append(v).append("]}").toString());
    }

    private static StubServer.Response ad(StubServer.Request request) throws IOException {
        String url = request.query.get("url");
        String page = url == null ? null : fetch(url);
        for (Map<String, String> tag : page == null ? List.<Map<String, String>>of() : tags(page)) {
            if ("video".equals(tag.get("")) && tag.containsKey("data-ad")) {
                return json("{\"ad_url\":" + quote(new URL(new URL(url), tag.get("data-ad")).toString())
                        + ",\"clickthrough\":" + quote(tag.getOrDefault("data-clickthrough", "")) + "}");
            }
        }
        return json(error(1, "no_ad", "No ad for this page"));
    }

    /** One entry per host under stubs/data whose pages hold a video: the sites the player can play. */
    private static StubServer.Response playUrls() throws IOException {
        StringBuilder items = new StringBuilder();
        File[] hosts = StubServer.DATA.listFiles(File::isDirectory);
        for (File host : hosts == null ? new File[0] : hosts) {
            File[] pages = host.listFiles((dir, name) -> name.endsWith(".html"));
            for (File page : pages == null ? new File[0] : pages) {
                if (Files.readString(page.toPath()).contains("<video")) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"name\":").append(quote(host.getName()))
                            .append(",\"code\":").append(quote(host.getName())).append(",\"state\":\"1\"}");
                    break;
                }
            }
        }
        return json("{\"playUrl\":[" + items + "]}");
    }

    private static List<Map<String, String>> tags(String page) {
        List<Map<String, String>> tags = new ArrayList<>();
        Matcher tag = TAG.matcher(page);
        while (tag.find()) {
            Map<String, String> attrs = new LinkedHashMap<>();
            attrs.put("", tag.group(1).toLowerCase());
            for (Matcher attr = ATTR.matcher(tag.group(2)); attr.find(); ) {
                attrs.put(attr.group(1).toLowerCase(), attr.group(2).replace("&amp;", "&"));
            }
            tags.add(attrs);
        }
        return tags;
    }

    private static String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String error(int error, String code, String description) {
        return "{\"error\":" + error + ",\"code\":" + quote(code) + ",\"description\":" + quote(description) + "}";
    }

    private static StubServer.Response json(String body) {
        return StubServer.Response.text(200, "application/json", body);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

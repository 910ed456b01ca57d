/*
 * Stand-in for a web server offering files for download: serves stubs/data/<host>/files/... like
 * StubServer.file, and honours a Range header (bytes=first- or bytes=first-last) with a 206 answer
 * holding that part of the file, as the download manager's resume asks for. Under /streamed/ it sends
 * the same files without their length, as a server streaming them does.
 */
package stubs.server;

import java.io.IOException;
import java.util.Arrays;

public final class DownloadServer {
    public static final String HOST = "www.pages.example";

    private DownloadServer() {
    }

    public static void install(StubServer server) {
        server.route(HOST, "/files/", DownloadServer::answer);
        server.route(HOST, "/streamed/", request -> StubServer.file(request.host,
                request.path.replaceFirst("^/streamed/", "/files/")).header("Transfer-Encoding", "chunked"));
    }

    public static StubServer.Response answer(StubServer.Request request) throws IOException {
        StubServer.Response whole = StubServer.file(request.host, request.path);
        String range = request.header("Range");
        if (whole.status != 200 || range == null || !range.startsWith("bytes=")) {
            return whole.header("Accept-Ranges", "bytes");
        }
        int length = whole.body.length;
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        int first = Integer.parseInt(ends[0].trim());
        int last = ends[1].trim().isEmpty() ? length - 1 : Math.min(Integer.parseInt(ends[1].trim()), length - 1);
        if (first >= length || first > last) {
            return new StubServer.Response(416, null, new byte[0]).header("Content-Range", "bytes */" + length);
        }
        return new StubServer.Response(206, whole.contentType, Arrays.copyOfRange(whole.body, first, last + 1))
                .header("Content-Range", "bytes " + first + "-" + last + "/" + length);
    }
}

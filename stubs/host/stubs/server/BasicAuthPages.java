/*
 * Stand-in for page servers that ask for HTTP Basic authentication. stubs/data/basic-auth.txt lists,
 * one a line, "host path-prefix realm user:password": pages under that prefix are served from
 * stubs/data/<host>/ only to requests carrying those credentials; any other request gets 401 with a
 * challenge for the realm.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public final class BasicAuthPages {

    private BasicAuthPages() {
    }

    public static void install(StubServer server) throws IOException {
        for (String line : Files.readAllLines(new File(StubServer.DATA, "basic-auth.txt").toPath())) {
            String[] field = line.trim().split("\\s+");
            if (field.length == 4 && !field[0].startsWith("#")) {
                server.route(field[0], field[1], request -> answer(request, field[2], field[3]));
            }
        }
    }

    private static StubServer.Response answer(StubServer.Request request, String realm, String credentials)
            throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        if (expected.equals(request.header("Authorization"))) {
            return StubServer.file(request.host, request.path);
        }
        return StubServer.Response.text(401, "text/html",
                "<html><head><title>Authorization Required</title></head></html>")
                .header("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
    }
}

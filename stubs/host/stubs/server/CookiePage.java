/*
 * Stand-in for a page server that sets a cookie: www.pages.example/cookie answers with the cookie
 * visit=1 and a page whose title tells the cookie the request sent back ("No cookie sent" or
 * "Cookie sent: visit=1").
 */
package stubs.server;

public final class CookiePage {

    public static final String URL = "http://www.pages.example/cookie";

    private CookiePage() {
    }

    public static void install(StubServer server) {
        server.route("www.pages.example", "/cookie", request -> {
            String sent = request.header("Cookie");
            String title = sent == null ? "No cookie sent" : "Cookie sent: " + sent;
            return StubServer.Response.text(200, "text/html",
                    "<html><head><title>" + title + "</title></head></html>").header("Set-Cookie", "visit=1; Path=/");
        });
    }
}

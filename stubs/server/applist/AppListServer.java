/*
 * Stand-in for the app-list server that the splash and exit screens ask; the real one is not
 * reachable here. GET /app_link/<list>/ answers with data/<list>.json, any other GET serves that
 * file of data/ (the icons), and POST /app_token/ records the key and package that SendAppToken
 * sends. Start it from the project folder: java stubs/server/applist/AppListServer.java [port]
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListServer {

    /** The query of each token request received, as "key=...&package=...". */
    public static final List<String> tokens = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/app_token/")) {
                tokens.add(exchange.getRequestURI().getQuery());
                System.out.println("token: " + exchange.getRequestURI().getQuery());
                respond(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.startsWith("/app_link/") ? path.substring(10).replace("/", "") + ".json" : path.substring(1);
            Path file = data.resolve(name).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                respond(exchange, 200, Files.readAllBytes(file));
            } else {
                respond(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port, Path.of("stubs/server/data").toAbsolutePath().normalize());
        System.out.println("app-list server stand-in on http://127.0.0.1:" + port);
    }
}

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, on loopback. It serves the CDN files kept in stubs/server/cdn,
 * and answers the login and coupon posts from the users (users.csv: username, password, id,
 * privacy, privacy3rd) and the valid coupons (coupons.txt) kept in stubs/server.
 * Replies are JSON with a status: 0 success, 1 wrong credentials, 2 unknown coupon, 3 no session.
 */
public class StubServer implements HttpHandler {

    private static final File DIR = new File("stubs/server");
    private static HttpServer sServer;

    private final Map<String, String> mSessions = new HashMap<String, String>();

    /** Starts the server once; a server already listening on the port is left to serve. */
    public static synchronized void start(int port) throws IOException {
        if (sServer != null) {
            return;
        }
        try {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return;
        }
        sServer.createContext("/", new StubServer());
        sServer.start();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (exchange.getRequestMethod().equals("GET")) {
            File file = new File(DIR, "cdn/" + path);
            if (file.isFile() && !path.contains("..")) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()), null);
            } else {
                reply(exchange, 404, json("status", "404", "message", "No file " + path), null);
            }
            return;
        }
        Map<String, String> form = readForm(exchange);
        if (path.equals("login")) {
            for (String line : lines("users.csv")) {
                String[] user = line.split(",");
                if (user[0].equals(form.get("username")) && user[1].equals(form.get("password"))) {
                    String token = UUID.randomUUID().toString();
                    mSessions.put(token, user[0]);
                    reply(exchange, 200, json("status", "0", "id", user[2], "username", user[0], "privacy", user[3], "privacy3rd", user[4]), token);
                    return;
                }
            }
            reply(exchange, 401, json("status", "1", "message", "Wrong username or password"), null);
        } else if (path.equals("coupon")) {
            if (!mSessions.containsKey(exchange.getRequestHeaders().getFirst("session_token"))) {
                reply(exchange, 401, json("status", "3", "message", "Not logged in"), null);
            } else if (lines("coupons.txt").contains(form.get("coupon"))) {
                reply(exchange, 200, json("status", "0"), null);
            } else {
                reply(exchange, 400, json("status", "2", "message", "Unknown coupon: " + form.get("coupon")), null);
            }
        } else {
            reply(exchange, 404, json("status", "404", "message", "No service " + path), null);
        }
    }

    private static List<String> lines(String name) throws IOException {
        return Files.readAllLines(new File(DIR, name).toPath(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        return form;
    }

    /** A JSON object of string values, from names and values in turn. */
    private static byte[] json(String... namesAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(namesAndValues[i]).append("\":\"")
                    .append(namesAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append("}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String sessionToken) throws IOException {
        if (sessionToken != null) {
            exchange.getResponseHeaders().add("session_token", sessionToken);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

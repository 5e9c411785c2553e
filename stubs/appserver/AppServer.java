/*
 * Stand-in for the app's own server (its .php endpoints under app_db_connect/), which can't be had
 * here: a small HTTP server on loopback that keeps every complete request it gets, per endpoint,
 * and answers {"success": 1 or 0, "message": ...}, 0 with the reason when a field the app always
 * sends is missing. Point the app's endpoint URLs at url(endpoint).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    /** The fields each endpoint needs. */
    private static final Map<String, List<String>> REQUIRED = Map.of(
            "json_update_sessions.php", Arrays.asList("googleuserid", "meditentries[]"),
            "json_unlock_features_login.php", Arrays.asList("userid", "username", "userstatus"),
            "json_submit_feedback.php", Arrays.asList("googleuserid", "userfeedback", "useremail"),
            "json_join_mailing_list.php", Arrays.asList("googleuserid", "username", "useremail", "userlanguage"));

    private final HttpServer server;
    private final Map<String, List<Map<String, List<String>>>> stored = new HashMap<>();

    /** Starts the server on a free loopback port. */
    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app_db_connect/", this::handle);
        server.start();
    }

    public String url(String endpoint) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/app_db_connect/" + endpoint;
    }

    /** The requests stored for an endpoint, oldest first: each field with its values. */
    public synchronized List<Map<String, List<String>>> stored(String endpoint) {
        return new ArrayList<>(stored.getOrDefault(endpoint, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        List<String> required = REQUIRED.get(endpoint);
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        int status = 200;
        String answer;
        if (required == null) {
            status = 404;
            answer = "{\"success\":0,\"message\":\"No such endpoint\"}";
        } else {
            Map<String, List<String>> fields = parse(query);
            String missing = null;
            for (String field : required) {
                if (!fields.containsKey(field) && missing == null) {
                    missing = field;
                }
            }
            if (missing != null) {
                answer = "{\"success\":0,\"message\":\"Required field missing: " + missing + "\"}";
            } else {
                synchronized (this) {
                    stored.computeIfAbsent(endpoint, e -> new ArrayList<>()).add(fields);
                }
                answer = "{\"success\":1,\"message\":\"Stored " + endpoint + "\"}";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, List<String>> parse(String query) {
        Map<String, List<String>> fields = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return fields;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
        }
        return fields;
    }
}

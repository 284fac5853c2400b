/*
 * Stand-in for the timekeeping REST server that the app syncs with (Settings.apiUrl), which can't
 * be had here. Written from the app's callers: POST obtain_auth_token/ trades a user name and
 * password for a token; with "Authorization: Token <token>" each user lists (GET <kind>/), creates
 * or replaces (PUT <kind>/<id>/) their races, categories, stages, competitors and results, and
 * deletes a category (DELETE categories/<id>/), which marks it with deleted_at so that other
 * devices drop it. Data lives in memory; users are given as "name:password"; it listens on
 * 127.0.0.1 on a free port.
 */
package cz.mideza.timekeeper.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One synchronized handler serves all paths, so requests run one at a time against plain HashMaps.
 * Users are numbered 1, 2, … in constructor order. An unknown name fails login like a wrong
 * password. Other paths need a known token (else 401), then a known kind with at most one id (else
 * 404). Rows are kept per user and kind in insertion order. PUT replaces the whole row, dropping
 * any field left out. DELETE only stamps deleted_at, and the row stays in GET lists.
 */
public class ApiServer {
    private static final List<String> KINDS = List.of("races", "categories", "stages", "competitors", "results");

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** user id -> kind -> row id -> row */
    private final Map<Long, Map<String, Map<String, JsonObject>>> rows = new HashMap<>();
    private final HttpServer server;

    public ApiServer(String... users) throws IOException {
        for (String user : users) {
            String[] parts = user.split(":", 2);
            passwords.put(parts[0], parts[1]);
            userIds.put(parts[0], (long) userIds.size() + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for Settings.apiUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
        String method = exchange.getRequestMethod();
        if (path[0].equals("obtain_auth_token") && method.equals("POST")) {
            JsonObject req = readJson(exchange);
            String username = req.get("username").getAsString();
            if (!req.get("password").getAsString().equals(passwords.get(username))) {
                send(exchange, 400, "{\"non_field_errors\":[\"Unable to log in with provided credentials.\"]}");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, userIds.get(username));
            JsonObject res = new JsonObject();
            res.addProperty("token", token);
            res.addProperty("user_id", userIds.get(username));
            send(exchange, 200, res.toString());
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Long userId = auth == null ? null : tokens.get(auth.replaceFirst("^Token ", ""));
        if (userId == null) {
            send(exchange, 401, "{\"detail\":\"Invalid token.\"}");
            return;
        }
        if (!KINDS.contains(path[0]) || path.length > 2) {
            send(exchange, 404, "{\"detail\":\"Not found.\"}");
            return;
        }
        Map<String, JsonObject> kind = rows.computeIfAbsent(userId, id -> new HashMap<>())
                .computeIfAbsent(path[0], k -> new LinkedHashMap<>());
        if (path.length == 1 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            kind.values().forEach(list::add);
            send(exchange, 200, list.toString());
        } else if (path.length == 2 && method.equals("PUT")) {
            JsonObject row = readJson(exchange);
            kind.put(path[1], row);
            send(exchange, 200, row.toString());
        } else if (path.length == 2 && method.equals("DELETE") && path[0].equals("categories")) {
            JsonObject row = kind.get(path[1]);
            if (row == null) {
                send(exchange, 404, "{\"detail\":\"Not found.\"}");
                return;
            }
            row.addProperty("deleted_at", OffsetDateTime.now().toString());
            send(exchange, 204, null);
        } else {
            send(exchange, 405, "{\"detail\":\"Method not allowed.\"}");
        }
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

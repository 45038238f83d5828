/*
 * Local stand-in for the promotions web service behind dortario.data.remote (for runs and tests).
 * It serves, from a JSON data file, the three calls PromotionService makes relative to its base
 * URL:
 *   GET promotions/config        -> the "config" object of the file
 *   GET promotions               -> {"id": 0, "promotions": [ids of the file's promotions]}
 *   GET promotions/{promotionId} -> the promotion with that id, or 404
 * The data file looks like {"config": {...}, "promotions": [{"id": "...", ...}, ...]}, with dates
 * written as the app reads them (yyyy-MM-dd'T'HH:mm:ss.SSSXX). It is read again on each request,
 * so a test can change it between calls. Point the app at the server by setting the system
 * property dortario.baseUrl to baseUrl().
 *
 * Run: java ... dortario.stubserver.PromotionStubServer DATA_FILE [PORT]
 */
package dortario.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PromotionStubServer {

    private static final String ROOT = "/gateway/proms/";

    private final Path dataFile;
    private final HttpServer server;

    /**
     * @param dataFile the JSON file to serve
     * @param port     the port to listen on, 0 for any free one
     */
    public PromotionStubServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext(ROOT, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("only GET is served"));
                return;
            }
            String path = exchange.getRequestURI().getRawPath().substring(ROOT.length());
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            JsonObject data;
            try {
                data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 500, error("data file " + dataFile + " is not a JSON object: " + e.getMessage()));
                return;
            }
            JsonArray promotions = data.has("promotions") ? data.getAsJsonArray("promotions") : new JsonArray();
            if (path.equals("promotions/config")) {
                JsonElement config = data.get("config");
                if (config == null || config.isJsonNull()) {
                    send(exchange, 404, error("no config in the data file"));
                } else {
                    send(exchange, 200, config);
                }
            } else if (path.equals("promotions")) {
                JsonArray ids = new JsonArray();
                for (JsonElement promotion : promotions) {
                    ids.add(promotion.getAsJsonObject().get("id"));
                }
                JsonObject index = new JsonObject();
                index.addProperty("id", 0);
                index.add("promotions", ids);
                send(exchange, 200, index);
            } else if (path.startsWith("promotions/") && path.indexOf('/', "promotions/".length()) < 0) {
                String id = URLDecoder.decode(path.substring("promotions/".length()), "UTF-8");
                for (JsonElement promotion : promotions) {
                    JsonElement promotionId = promotion.getAsJsonObject().get("id");
                    if (promotionId != null && id.equals(promotionId.getAsString())) {
                        send(exchange, 200, promotion);
                        return;
                    }
                }
                send(exchange, 404, error("no promotion " + id));
            } else {
                send(exchange, 404, error("unknown path " + path));
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: PromotionStubServer DATA_FILE [PORT]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        PromotionStubServer server = new PromotionStubServer(Paths.get(args[0]), port);
        server.start();
        System.out.println("Serving " + args[0] + " at " + server.baseUrl());
    }
}

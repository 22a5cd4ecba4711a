package replacement.ifttt;

import static replacement.JsonExchange.respond;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement of the IFTTT Maker webhooks service for this machine, which can't be had: each user's webhook key
 * (from newKey, shown on the user's settings page /use/KEY) takes triggers as IFTTT does
 * (POST /trigger/EVENT/with/key/KEY with a JSON body {"value1","value2","value3"}) and keeps the events that the
 * user's applets would receive. An unknown key is answered 401 with {"errors":[{"message":...}]}, as IFTTT answers.
 * The app reaches it through the setting iftttwebhookurl (its trigger address).
 */
public class IftttServer {
    /** One event as an applet receives it. */
    public static final class Event {
        public final String event;
        public final String value1;
        public final String value2;
        public final String value3;

        Event(String event, String value1, String value2, String value3) {
            this.event = event;
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
        }
    }

    private final HttpServer server;
    private final Map<String, List<Event>> eventsByKey = new LinkedHashMap<>();

    public IftttServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/trigger/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The trigger address that the app's setting iftttwebhookurl names. */
    public String getTriggerUrl() {
        return getUrl() + "trigger/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A new user's webhook key. */
    public synchronized String newKey() {
        String key = UUID.randomUUID().toString().replace("-", "");
        eventsByKey.put(key, new ArrayList<>());
        return key;
    }

    /** The events triggered with the key, oldest first. */
    public synchronized List<Event> events(String key) {
        return new ArrayList<>(eventsByKey.get(key));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] parts = exchange.getRequestURI().getRawPath().substring("/trigger/".length()).split("/");
        if (parts.length != 4 || !"with".equals(parts[1]) || !"key".equals(parts[2]) || !"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 404, error("Not found"));
            return;
        }
        String event = URLDecoder.decode(parts[0], StandardCharsets.UTF_8);
        synchronized (this) {
            List<Event> events = eventsByKey.get(parts[3]);
            if (events == null) {
                respond(exchange, 401, error("You sent an invalid key."));
                return;
            }
            JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            JsonObject values = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            events.add(new Event(event, value(values, "value1"), value(values, "value2"), value(values, "value3")));
        }
        byte[] answer = ("Congratulations! You've fired the " + event + " event").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String value(JsonObject values, String name) {
        return values.has(name) && !values.get(name).isJsonNull() ? values.get(name).getAsString() : null;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject response = new JsonObject();
        response.add("errors", errors);
        return response;
    }
}

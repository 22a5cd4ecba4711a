package replacement.fcm;

import static replacement.JsonExchange.respond;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Replacement of the cloud push service (Firebase Cloud Messaging) for this machine, which can't be had: it hands out
 * push tokens to app instances and delivers each data message sent to a token to that instance, as Play services
 * would. Sends arrive over HTTP the way the FCM HTTP v1 API takes them (POST /v1/projects/{project}/messages:send,
 * {"message":{"token":..., "data":{...}}}), or from the backend replacement in the same process.
 */
public class FcmServer {
    private final HttpServer server;
    private final Map<String, Consumer<Map<String, String>>> instances = new LinkedHashMap<>();
    private final Map<String, Set<String>> tokensByTopic = new LinkedHashMap<>();

    public FcmServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/projects/", this::handle);
        server.start();
    }

    /** Where the app's FCM sender posts: its v1 API root. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A new push token for an app instance, whose data messages go to the receiver. */
    public synchronized String register(Consumer<Map<String, String>> receiver) {
        String token = UUID.randomUUID().toString().replace("-", "");
        instances.put(token, receiver);
        return token;
    }

    public synchronized void unregister(String token) {
        instances.remove(token);
        for (Set<String> tokens : tokensByTopic.values()) tokens.remove(token);
    }

    public synchronized void subscribe(String token, String topic) {
        tokensByTopic.computeIfAbsent(topic, t -> new LinkedHashSet<>()).add(token);
    }

    /** Delivers a data message to the instance holding the token; false if no instance holds it (an invalid token). */
    public boolean send(String token, Map<String, String> data) {
        Consumer<Map<String, String>> receiver;
        synchronized (this) {
            receiver = instances.get(token);
        }
        if (receiver == null) return false;
        receiver.accept(new LinkedHashMap<>(data));
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject message = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("message");
        Map<String, String> data = new LinkedHashMap<>();
        if (message.has("data")) {
            message.getAsJsonObject("data").entrySet().forEach(entry -> data.put(entry.getKey(), entry.getValue().getAsString()));
        }
        String token = message.has("token") ? message.get("token").getAsString() : null;
        boolean sent = token != null && send(token, data);
        if (message.has("topic")) {
            Set<String> tokens;
            synchronized (this) {
                tokens = new LinkedHashSet<>(tokensByTopic.getOrDefault(message.get("topic").getAsString(), Set.of()));
            }
            for (String subscriber : tokens) sent |= send(subscriber, data);
        }
        JsonObject response = new JsonObject();
        int status;
        if (sent) {
            status = 200;
            response.addProperty("name", exchange.getRequestURI().getPath().replace(":send", "/") + UUID.randomUUID());
        } else {
            status = 404;
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("status", "NOT_FOUND");
            error.addProperty("message", "Requested entity was not found.");
            response.add("error", error);
        }
        respond(exchange, status, response);
    }
}

package replacement.wns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Replacement of the Windows Push Notification Service (WNS) for this machine, which can't be had: it hands out
 * channel URLs (a Windows device's push address, its regId) and access tokens (which the backend replacement gives
 * the app through getWindowsPushKey), and takes raw pushes as WNS does (POST to the channel URL with
 * "Authorization: Bearer", "X-WNS-Type: wns/raw" and "Content-Type: application/octet-stream"), keeping each
 * channel's pushes as its Windows device would receive them.
 */
public class WnsServer {
    /** One raw push as the Windows device receives it. */
    public static final class RawPush {
        public final Map<String, String> headers;
        public final byte[] body;

        RawPush(Map<String, String> headers, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Long> tokenExpiries = new LinkedHashMap<>();
    private final Map<String, List<RawPush>> pushesByChannel = new LinkedHashMap<>();

    public WnsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/channel/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new channel URL, which a Windows device registers as its regId. */
    public synchronized String newChannel() {
        String channel = UUID.randomUUID().toString().replace("-", "");
        pushesByChannel.put(channel, new ArrayList<>());
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/channel/" + channel;
    }

    /** A new access token valid for that many seconds; returns the token and the time it expires (ms). */
    public synchronized String[] issueToken(int seconds) {
        String token = UUID.randomUUID().toString();
        long expiresOn = System.currentTimeMillis() + seconds * 1000L;
        tokenExpiries.put(token, expiresOn);
        return new String[]{token, String.valueOf(expiresOn)};
    }

    public synchronized int tokensIssued() {
        return tokenExpiries.size();
    }

    /** The raw pushes received on the channel URL, oldest first. */
    public synchronized List<RawPush> pushes(String channelUrl) {
        return new ArrayList<>(pushesByChannel.get(channelUrl.substring(channelUrl.lastIndexOf('/') + 1)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String channel = exchange.getRequestURI().getPath().substring("/channel/".length());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
        synchronized (this) {
            Long expiresOn = token == null ? null : tokenExpiries.get(token);
            List<RawPush> pushes = pushesByChannel.get(channel);
            if (expiresOn == null || expiresOn < System.currentTimeMillis()) {
                respond(exchange, 401, "Token missing, invalid or expired");
            } else if (pushes == null) {
                respond(exchange, 404, "No such channel");
            } else if (!"wns/raw".equals(exchange.getRequestHeaders().getFirst("X-WNS-Type"))
                    || !"application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
                respond(exchange, 400, "A raw push needs X-WNS-Type wns/raw and Content-Type application/octet-stream");
            } else {
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
                pushes.add(new RawPush(headers, body));
                respond(exchange, 200, null);
            }
        }
    }

    /** WNS answers with its status and, on an error, the X-WNS-ERROR-DESCRIPTION and X-WNS-DEBUG-TRACE headers. */
    private static void respond(HttpExchange exchange, int status, String error) throws IOException {
        exchange.getResponseHeaders().set("X-WNS-MSG-ID", UUID.randomUUID().toString());
        if (error != null) {
            exchange.getResponseHeaders().set("X-WNS-ERROR-DESCRIPTION", error);
            exchange.getResponseHeaders().set("X-WNS-DEBUG-TRACE", "replacement");
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}

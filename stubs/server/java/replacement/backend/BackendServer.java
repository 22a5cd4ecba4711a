package replacement.backend;

import static replacement.JsonExchange.parseQuery;
import static replacement.JsonExchange.respond;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import replacement.fcm.FcmServer;
import replacement.wns.WnsServer;

/**
 * Replacement of the app's backend for this machine (the real one can't be had): the Cloud Endpoints API under
 * /_ah/api/ that the app's registration, messaging and requestfile clients call, on 127.0.0.1. It keeps the
 * devices of each account, lists, renames and deletes them, keeps shares and trials, and relays pushes, notifications
 * and file requests to the target devices' push tokens through the FCM replacement. Accounts sign in at
 * /oauth2/token?account= (the stand-in for Google's token service); each request's Bearer token names its account.
 */
public class BackendServer {
    private final HttpServer server;
    private final FcmServer fcm;
    private final Map<String, String> accountsByToken = new LinkedHashMap<>();
    private final Map<String, JsonObject> devicesById = new LinkedHashMap<>();
    private final Map<String, JsonObject> sharesById = new LinkedHashMap<>();
    private final Map<String, Long> trialStarts = new LinkedHashMap<>();
    private final Map<String, String> driveAuthCodes = new LinkedHashMap<>();
    private WnsServer wns;
    private final Map<String, List<JsonObject>> sentToAssistant = new LinkedHashMap<>();

    public BackendServer(FcmServer fcm) throws IOException {
        this.fcm = fcm;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server URL the app is pointed at: its clients add "_ah/api/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The WNS replacement whose access tokens getWindowsPushKey hands out. */
    public synchronized void useWns(WnsServer wns) {
        this.wns = wns;
    }

    /** The messages (type and json) that the account's devices sent to the assistant ("googleassistant"). */
    public synchronized List<JsonObject> sentToAssistant(String account) {
        return new ArrayList<>(sentToAssistant.getOrDefault(account, List.of()));
    }

    /** The account that signed in with the token at /oauth2/token, or null. */
    public synchronized String accountForToken(String token) {
        return accountsByToken.get(token);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/oauth2/token")) {
                String token = UUID.randomUUID().toString();
                accountsByToken.put(token, query.get("account"));
                JsonObject response = new JsonObject();
                response.addProperty("access_token", token);
                respond(exchange, 200, response);
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String account = authorization == null ? null : accountsByToken.get(authorization.replaceFirst("^Bearer ", ""));
            if (account == null) {
                respond(exchange, 401, error("Not signed in"));
                return;
            }
            String method = exchange.getRequestMethod();
            JsonObject body = readBody(exchange);
            String[] parts = path.replaceFirst("^/_ah/api/", "").split("/", 3);
            String call = parts[0] + "/" + (parts.length > 2 ? parts[2] : "");
            respond(exchange, 200, answer(call, method, account, query, body));
        } catch (RuntimeException e) {
            respond(exchange, 500, error(String.valueOf(e)));
        }
    }

    private JsonObject answer(String call, String method, String account, Map<String, String> query, JsonObject body) {
        if (call.startsWith("registration/share/") && method.equals("DELETE")) {
            return deleteShare(account, call.substring("registration/share/".length()));
        }
        switch (call) {
            case "registration/registerDevice": return register(account, body);
            case "registration/listDevices": return listDevices(account);
            case "registration/unregisterDevice": return unregister(account, query.get("deviceId"));
            case "registration/renameDevice": return rename(account, query.get("deviceId"), query.get("newName"));
            case "registration/getGcmKey": {
                JsonObject device = ownDevice(account, query.get("deviceId"));
                JsonObject response = ok();
                if (device != null) response.add("gcmKey", device.get("regId"));
                return response;
            }
            case "registration/startTrial": {
                Long start = trialStarts.computeIfAbsent(account, a -> System.currentTimeMillis());
                JsonObject response = ok();
                response.addProperty("dateStart", String.valueOf(start));
                return response;
            }
            case "registration/share": return method.equals("POST") ? createShare(account, body) : listShares(account);
            case "registration/requestShare": {
                // the invitation goes to the invited account's devices, naming the account that asks
                String invited = body.get("userAccount").getAsString();
                JsonObject request = new JsonObject();
                request.addProperty("userAccount", account);
                request.add("userName", body.get("userName"));
                for (JsonObject device : devicesById.values()) {
                    if (device.get("userAccount").getAsString().equals(invited)) send(device, "GCMShareRequest", request);
                }
                return ok();
            }
            case "messaging/sendPush": {
                JsonObject push = new JsonObject();
                push.add("push", body);
                return sendToDevices(account, ids(body), "GCMPush", push);
            }
            case "messaging/sendGenericPush": {
                for (String deviceId : ids(body)) {
                    // the assistant is no device: what is sent to it goes on to the assistant's bridge, kept here
                    if (deviceId.equals("googleassistant")) sentToAssistant.computeIfAbsent(account, a -> new ArrayList<>()).add(body);
                    JsonObject device = reachableDevice(account, deviceId);
                    if (device != null) deliver(device, body.get("type").getAsString(), body.get("json").getAsString());
                }
                return ok();
            }
            case "messaging/sendNotifications": return sendToDevices(account, ids(body), "GCMNotification", wrap("requestNotification", body));
            case "messaging/clearNotification": return sendToDevices(account, ids(body), "GCMNotificationClear", wrap("requestNotification", body));
            case "messaging/doNotificationAction": return sendToDevices(account, ids(body), "GCMNotificationAction", wrap("requestNotification", body));
            case "messaging/sendAutoClipboard": {
                JsonObject clipboard = new JsonObject();
                clipboard.add("text", body.get("text"));
                return sendToDevices(account, ids(body), "GCMAutoClipboard", clipboard);
            }
            case "authorization/authorize": {
                // the Google auth code that lets the backend reach the account's Drive offline
                driveAuthCodes.put(account, query.get("code"));
                return ok();
            }
            case "authorization/getWindowsPushKey": {
                // the access token for sending raw pushes to Windows devices, valid for an hour as WNS gives it
                String[] token = wns.issueToken(3600);
                JsonObject stored = new JsonObject();
                stored.addProperty("accessToken", token[0]);
                stored.addProperty("expiresOn", token[1]);
                stored.addProperty("expired", false);
                JsonObject response = ok();
                response.add("storedAccessToken", stored);
                return response;
            }
            case "requestfile/request": return sendToDevices(account, ids(body), "GCMRequestFile", wrap("requestFile", body));
            case "requestfile/respond": {
                String senderId = body.getAsJsonObject("request").get("senderId").getAsString();
                return sendToDevices(account, new String[]{senderId}, "GCMRespondFile", wrap("responseFile", body));
            }
            default: return error("No such call: " + call);
        }
    }

    private JsonObject register(String account, JsonObject record) {
        String deviceId = record.has("deviceId") && !record.get("deviceId").getAsString().isEmpty()
                ? record.get("deviceId").getAsString() : UUID.randomUUID().toString().replace("-", "");
        JsonObject existing = devicesById.get(deviceId);
        if (existing != null && !account.equals(existing.get("userAccount").getAsString())) {
            return error("Device " + deviceId + " belongs to another account");
        }
        record.addProperty("deviceId", deviceId);
        record.addProperty("userAccount", account);
        devicesById.put(deviceId, record);
        JsonObject registered = new JsonObject();
        registered.add("device", record);
        registered.addProperty("deleted", false);
        notifyOtherDevices(account, deviceId, registered);
        JsonObject response = ok();
        response.addProperty("deviceId", deviceId);
        return response;
    }

    private JsonObject listDevices(String account) {
        JsonArray records = new JsonArray();
        for (JsonObject device : devicesById.values()) {
            if (device.get("userAccount").getAsString().equals(account)) records.add(device);
        }
        for (JsonObject share : sharesById.values()) {
            JsonObject device = devicesById.get(share.get("deviceId").getAsString());
            if (device == null || !share.get("shareWith").getAsString().equals(account)) continue;
            // the other account sees the device under the share's id, which marks it as shared to the app
            JsonObject shared = device.deepCopy();
            shared.add("deviceId", share.get("shareId"));
            shared.add("permissions", share.get("permissions"));
            records.add(shared);
        }
        JsonObject response = ok();
        response.add("records", records);
        return response;
    }

    private JsonObject unregister(String account, String deviceId) {
        JsonObject device = ownDevice(account, deviceId);
        if (device == null) return error("No device " + deviceId);
        devicesById.remove(deviceId);
        sharesById.values().removeIf(share -> share.get("deviceId").getAsString().equals(deviceId));
        JsonObject deleted = new JsonObject();
        deleted.add("device", device);
        deleted.addProperty("deleted", true);
        notifyOtherDevices(account, deviceId, deleted);
        return ok();
    }

    private JsonObject rename(String account, String deviceId, String newName) {
        JsonObject device = ownDevice(account, deviceId);
        if (device == null) return error("No device " + deviceId);
        device.addProperty("deviceName", newName);
        JsonObject renamed = new JsonObject();
        renamed.add("device", device);
        renamed.addProperty("deleted", false);
        notifyOtherDevices(account, deviceId, renamed);
        return ok();
    }

    private JsonObject createShare(String account, JsonObject share) {
        if (ownDevice(account, share.get("deviceId").getAsString()) == null) return error("Not your device");
        String shareId = "shared." + UUID.randomUUID();
        share.addProperty("shareId", shareId);
        share.addProperty("shareFrom", account);
        sharesById.put(shareId, share);
        JsonObject response = ok();
        response.add("device", share);
        return response;
    }

    private JsonObject listShares(String account) {
        JsonArray records = new JsonArray();
        for (JsonObject share : sharesById.values()) {
            if (share.get("shareFrom").getAsString().equals(account) || share.get("shareWith").getAsString().equals(account)) records.add(share);
        }
        JsonObject response = ok();
        response.add("records", records);
        return response;
    }

    private JsonObject deleteShare(String account, String shareId) {
        JsonObject share = sharesById.get(shareId);
        if (share == null || !share.get("shareFrom").getAsString().equals(account)) return error("No share " + shareId);
        sharesById.remove(shareId);
        return ok();
    }

    private JsonObject sendToDevices(String account, String[] deviceIds, String type, JsonObject message) {
        for (String deviceId : deviceIds) {
            JsonObject device = reachableDevice(account, deviceId);
            if (device == null) return error("No device " + deviceId);
            send(device, type, message);
        }
        return ok();
    }

    private void notifyOtherDevices(String account, String deviceId, JsonObject message) {
        for (JsonObject device : devicesById.values().toArray(new JsonObject[0])) {
            if (device.get("userAccount").getAsString().equals(account) && !device.get("deviceId").getAsString().equals(deviceId)) {
                send(device, "GCMDeviceRegistered", message);
            }
        }
    }

    private void send(JsonObject device, String type, JsonObject message) {
        deliver(device, type, message.toString());
    }

    /** The FCM data message the app's messaging service reads: the message's type and its JSON. */
    private void deliver(JsonObject device, String type, String json) {
        String token = device.has("regId2") ? device.get("regId2").getAsString() : device.get("regId").getAsString();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("json", json);
        fcm.send(token, data);
    }

    /** The account's own device, or one shared with it (named by the share's id). */
    private JsonObject reachableDevice(String account, String deviceId) {
        JsonObject device = ownDevice(account, deviceId);
        if (device != null) return device;
        JsonObject share = sharesById.get(deviceId);
        return share != null && share.get("shareWith").getAsString().equals(account) ? devicesById.get(share.get("deviceId").getAsString()) : null;
    }

    private JsonObject ownDevice(String account, String deviceId) {
        JsonObject device = deviceId == null ? null : devicesById.get(deviceId);
        return device != null && device.get("userAccount").getAsString().equals(account) ? device : null;
    }

    private static String[] ids(JsonObject body) {
        if (body.has("deviceIds")) {
            JsonArray array = body.getAsJsonArray("deviceIds");
            String[] ids = new String[array.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = array.get(i).getAsString();
            return ids;
        }
        return body.get("deviceId").getAsString().split(",");
    }

    private static JsonObject wrap(String name, JsonObject body) {
        JsonObject wrapped = new JsonObject();
        wrapped.add(name, body);
        return wrapped;
    }

    private static JsonObject ok() {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        return response;
    }

    private static JsonObject error(String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("errorMessage", message);
        return response;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (text.isEmpty()) return new JsonObject();
        JsonElement json = JsonParser.parseString(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}

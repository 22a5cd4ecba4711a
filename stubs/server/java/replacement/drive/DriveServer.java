package replacement.drive;

import static replacement.JsonExchange.parseQuery;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of Google Drive for this machine (the real one can't be had): the Drive v3 REST calls that the app's
 * Drive clients make (files list, create, get, download, delete, permissions, multipart upload) and the v2 calls they
 * still use (media update, metadata, download, permissions), on 127.0.0.1. It keeps each account's files in memory
 * with their ids, names, MIME types, parents, descriptions, contents and permissions. Each request's Bearer token
 * names its account through the resolver it is given (the backend replacement's token service). It also answers
 * Google's token info call (oauth2/v3/tokeninfo) with the token's account, as the app's local server checks tokens.
 */
public class DriveServer {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern CONDITION = Pattern.compile(
            "\\s*(?:(trashed)\\s*=\\s*(true|false)|(name|mimeType)\\s*(=|contains)\\s*'((?:[^'\\\\]|\\\\.)*)'|'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents)\\s*");

    private final HttpServer server;
    private final Function<String, String> accountForToken;
    private final Map<String, DriveFile> filesById = new LinkedHashMap<>();

    /** One file or folder of an account. */
    public static final class DriveFile {
        public final String id = UUID.randomUUID().toString().replace("-", "");
        public final String account;
        public String name;
        public String mimeType;
        public String description;
        public List<String> parents = new ArrayList<>();
        public byte[] content = new byte[0];
        public final JsonArray permissions = new JsonArray();

        DriveFile(String account) {
            this.account = account;
        }
    }

    public DriveServer(Function<String, String> accountForToken) throws IOException {
        this.accountForToken = accountForToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** What the app's drivebaseurl setting names: it stands for https://www.googleapis.com/. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The account's file of that id, or null. */
    public synchronized DriveFile file(String account, String id) {
        DriveFile file = filesById.get(id);
        return file != null && file.account.equals(account) ? file : null;
    }

    /** The account's newest file of that name, or null. */
    public synchronized DriveFile fileNamed(String account, String name) {
        DriveFile found = null;
        for (DriveFile file : filesById.values()) {
            if (file.account.equals(account) && name.equals(file.name)) found = file;
        }
        return found;
    }

    /** Puts a file into the account's Drive as another install of the app uploads it. */
    public synchronized DriveFile put(String account, String name, byte[] content) {
        DriveFile file = new DriveFile(account);
        file.name = name;
        file.mimeType = "application/json";
        file.content = content;
        filesById.put(file.id, file);
        return file;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        try {
            if (path.equals("/oauth2/v3/tokeninfo")) {
                String account = accountForToken.apply(query.getOrDefault("access_token", ""));
                JsonObject info = new JsonObject();
                if (account != null) info.addProperty("email", account);
                else info.addProperty("error_description", "Invalid Value");
                respond(exchange, account != null ? 200 : 400, info);
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String account = authorization == null ? null : accountForToken.apply(authorization.replaceFirst("^Bearer ", ""));
            if (account == null) {
                respond(exchange, 401, error(401, "Invalid Credentials"));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String[] parts = path.replaceFirst("^/", "").split("/");
            boolean upload = parts[0].equals("upload");
            if (upload) parts = Arrays.copyOfRange(parts, 1, parts.length);
            if (parts.length < 3 || !parts[0].equals("drive") || !parts[2].equals("files")) {
                respond(exchange, 404, error(404, "Not Found"));
                return;
            }
            boolean v2 = parts[1].equals("v2");
            String id = parts.length > 3 ? parts[3] : null;
            if (id == null && method.equals("GET")) {
                respond(exchange, 200, list(account, query.get("q"), query.get("spaces")));
            } else if (id == null && method.equals("POST")) {
                DriveFile file = new DriveFile(account);
                if (upload) {
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    List<byte[]> multipart = parseMultipart(body, contentType);
                    setMetadata(file, JsonParser.parseString(new String(multipart.get(0), StandardCharsets.UTF_8)).getAsJsonObject());
                    file.content = multipart.size() > 1 ? multipart.get(1) : new byte[0];
                } else {
                    setMetadata(file, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
                filesById.put(file.id, file);
                respond(exchange, 200, v3(file));
            } else {
                DriveFile file = file(account, id);
                if (file == null) {
                    respond(exchange, 404, error(404, "File not found: " + id + "."));
                } else if (parts.length > 4 && parts[4].equals("permissions") && method.equals("POST")) {
                    JsonObject permission = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    permission.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                    file.permissions.add(permission);
                    respond(exchange, 200, permission);
                } else if (method.equals("DELETE")) {
                    delete(file);
                    exchange.sendResponseHeaders(204, -1);
                    exchange.close();
                } else if (method.equals("PUT") && upload) {
                    file.content = body;
                    respond(exchange, 200, v2(file));
                } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
                    exchange.getResponseHeaders().set("Content-Type", file.mimeType == null ? "application/octet-stream" : file.mimeType);
                    exchange.sendResponseHeaders(200, file.content.length == 0 ? -1 : file.content.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file.content);
                    }
                } else if (method.equals("GET")) {
                    respond(exchange, 200, v2 ? v2(file) : v3(file));
                } else {
                    respond(exchange, 404, error(404, "Not Found"));
                }
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, error(400, String.valueOf(e)));
        }
    }

    /** The account's files that every condition of the query (joined by "and") holds for, in the spaces asked. */
    private JsonObject list(String account, String q, String spaces) {
        List<String[]> conditions = new ArrayList<>();
        if (q != null && !q.trim().isEmpty()) {
            for (String condition : q.split("(?i)\\s+and\\s+")) {
                Matcher matcher = CONDITION.matcher(condition);
                if (!matcher.matches()) throw new IllegalArgumentException("Invalid Value: q " + condition);
                if (matcher.group(1) != null) conditions.add(new String[]{"trashed", matcher.group(2)});
                else if (matcher.group(3) != null) conditions.add(new String[]{matcher.group(3), matcher.group(4), unescape(matcher.group(5))});
                else conditions.add(new String[]{"parents", unescape(matcher.group(6))});
            }
        }
        boolean appData = spaces != null && spaces.contains("appDataFolder");
        JsonArray files = new JsonArray();
        for (DriveFile file : filesById.values()) {
            if (!file.account.equals(account) || appData != inAppData(file)) continue;
            boolean matches = true;
            for (String[] condition : conditions) {
                switch (condition[0]) {
                    case "trashed": matches &= condition[1].equals("false"); break;
                    case "parents": matches &= file.parents.contains(condition[1]); break;
                    default: {
                        String value = condition[0].equals("name") ? file.name : file.mimeType;
                        matches &= value != null && (condition[1].equals("=") ? value.equals(condition[2]) : value.contains(condition[2]));
                    }
                }
            }
            if (matches) files.add(v3(file));
        }
        JsonObject response = new JsonObject();
        response.addProperty("kind", "drive#fileList");
        response.add("files", files);
        return response;
    }

    /** A file is in the hidden app data space when it or a folder above it lies in appDataFolder. */
    private boolean inAppData(DriveFile file) {
        for (String parent : file.parents) {
            if (parent.equals("appDataFolder")) return true;
            DriveFile folder = filesById.get(parent);
            if (folder != null && inAppData(folder)) return true;
        }
        return false;
    }

    /** Deleting a folder deletes what is in it. */
    private void delete(DriveFile file) {
        filesById.remove(file.id);
        for (DriveFile child : filesById.values().toArray(new DriveFile[0])) {
            if (child.parents.contains(file.id) && filesById.containsKey(child.id)) delete(child);
        }
    }

    private static void setMetadata(DriveFile file, JsonObject metadata) {
        file.name = string(metadata, "name");
        if (file.name == null) file.name = string(metadata, "title");
        file.mimeType = string(metadata, "mimeType");
        file.description = string(metadata, "description");
        if (metadata.has("parents") && metadata.get("parents").isJsonArray()) {
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                file.parents.add(parent.isJsonObject() ? parent.getAsJsonObject().get("id").getAsString() : parent.getAsString());
            }
        }
        if (file.mimeType == null) file.mimeType = "application/octet-stream";
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The v3 file resource: the fields of DriveMetadataV3. */
    private static JsonObject v3(DriveFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", file.id);
        json.addProperty("name", file.name);
        json.addProperty("mimeType", file.mimeType);
        if (file.description != null) json.addProperty("description", file.description);
        JsonArray parents = new JsonArray();
        file.parents.forEach(parents::add);
        json.add("parents", parents);
        if (!FOLDER.equals(file.mimeType)) json.addProperty("size", String.valueOf(file.content.length));
        json.addProperty("webViewLink", "https://drive.google.com/" + (FOLDER.equals(file.mimeType) ? "drive/folders/" : "file/d/") + file.id + "/view?usp=drivesdk");
        return json;
    }

    /** The v2 file resource: the fields of DriveMetadataV2. */
    private static JsonObject v2(DriveFile file) {
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#file");
        json.addProperty("id", file.id);
        json.addProperty("title", file.name);
        json.addProperty("mimeType", file.mimeType);
        json.addProperty("fileSize", String.valueOf(file.content.length));
        return json;
    }

    /** The bodies of a multipart/related message, each without its headers. */
    private static List<byte[]> parseMultipart(byte[] body, String contentType) {
        Matcher matcher = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!matcher.find()) throw new IllegalArgumentException("No multipart boundary in " + contentType);
        byte[] delimiter = ("--" + matcher.group(1)).getBytes(StandardCharsets.UTF_8);
        List<byte[]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.UTF_8), partStart);
            int crlfHeadersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), partStart);
            int contentStart = crlfHeadersEnd >= 0 && (headersEnd < 0 || crlfHeadersEnd < headersEnd) ? crlfHeadersEnd + 4 : headersEnd + 2;
            // the line break before a delimiter belongs to the delimiter
            int contentEnd = next;
            if (contentEnd > contentStart && body[contentEnd - 1] == '\n') contentEnd--;
            if (contentEnd > contentStart && body[contentEnd - 1] == '\r') contentEnd--;
            parts.add(Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd)));
            start = next;
        }
        if (parts.isEmpty()) throw new IllegalArgumentException("No multipart parts");
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    /** Drive's error body, as DriveFilesError reads it. */
    private static JsonObject error(int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject response = new JsonObject();
        response.add("error", inner);
        return response;
    }
}

package com.fenvolia.gcm.messaging.message;

import com.fenvolia.FCMv1.util.StringByteCodec;
import com.google.android.gcm.server.SenderKt;
import com.google.android.gcm.server.Tokens;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends messages to the push service (FCM HTTP v1) as a service account: the account's private key
 * signs a token request, the access token it gets is sent with each message, one POST per target
 * (see SenderKt). The answer comes back in the multicast shape, one Result per target.
 */
public class Sender {

    protected static final String UTF8 = "UTF-8";

    /**
     * Initial delay before first retry, without jitter.
     */
    protected static final int BACKOFF_INITIAL_DELAY = 1000;
    /**
     * Maximum delay before a retry.
     */
    protected static final int MAX_BACKOFF_DELAY = 1024000;

    /**
     * Where the service account's signed assertion is exchanged for an access token.
     */
    private static final String TOKEN_URL = "https://oauth2.googleapis.com/token";
    private static final String SCOPE = "https://www.googleapis.com/auth/firebase.messaging";
    private static final String GRANT_TYPE = "urn:ietf:params:oauth:grant-type:jwt-bearer";
    /**
     * A token is renewed this many seconds before it runs out.
     */
    private static final long TOKEN_EXPIRY_MARGIN = 60;

    /**
     * Access tokens by account, with the time (in seconds) they run out.
     */
    private static final Map<String, AccessToken> accessTokens = new HashMap<String, AccessToken>();

    protected final Random random = new Random();
    protected static final Logger logger = Logger.getLogger(Sender.class.getName());

    private final String key;
    private final String account;
    private final String endpoint;
    private final StringByteCodec base64;

    private static final class AccessToken {
        final String token;
        final long expiresAt;

        AccessToken(String token, long expiresAt) {
            this.token = token;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * @param key      the service account's private key (PKCS#8, PEM or bare Base64).
     * @param account  the service account's e-mail address.
     * @param endpoint the push service's send URL.
     * @param base64   the Base64 codec of the platform: decode turns bytes into Base64 text,
     *                 encode turns Base64 text into bytes.
     */
    public Sender(String key, String account, String endpoint, StringByteCodec base64) {
        this.key = nonNull(key);
        this.account = nonNull(account);
        this.endpoint = nonNull(endpoint);
        this.base64 = nonNull(base64);
    }

    /**
     * Sends a message to many devices, retrying in case of unavailability.
     *
     * @param message message to be sent.
     * @param regIds  registration id of the devices that will receive the message.
     * @param retries number of retries in case of service unavailability errors.
     * @return combined result of all requests made.
     * @throws InvalidRequestException if the push service refused the credentials.
     * @throws IOException             if the message could not be sent after all retries.
     */
    public MulticastResult send(Message message, List<String> regIds, int retries) throws IOException {
        int attempt = 0;
        int backoff = BACKOFF_INITIAL_DELAY;
        while (true) {
            attempt++;
            try {
                return sendNoRetry(message, regIds);
            } catch (InvalidRequestException e) {
                throw e;
            } catch (IOException e) {
                logger.log(Level.FINE, "Attempt #" + attempt + " to send message " + message + " failed", e);
                if (attempt > retries) {
                    throw e;
                }
                sleep(backoff / 2 + random.nextInt(backoff));
                if (2 * backoff < MAX_BACKOFF_DELAY) {
                    backoff *= 2;
                }
            }
        }
    }

    /**
     * Sends a message to many devices once, without retrying.
     */
    public MulticastResult sendNoRetry(Message message, List<String> regIds) throws IOException {
        if (nonNull(regIds).isEmpty()) {
            throw new IllegalArgumentException("regIds cannot be empty");
        }
        final String accessToken = getAccessToken();
        String responseBody = SenderKt.sendToGcm(SenderKt.toMap(message, new Tokens(regIds)), endpoint, () -> accessToken);
        logger.finest("JSON response: " + responseBody);
        try {
            JSONObject jsonResponse = (JSONObject) new JSONParser().parse(responseBody);
            int success = getNumber(jsonResponse, "success").intValue();
            int failure = getNumber(jsonResponse, "failure").intValue();
            int canonicalIds = getNumber(jsonResponse, "canonical_ids").intValue();
            long multicastId = getNumber(jsonResponse, "multicast_id").longValue();
            MulticastResult.Builder builder = new MulticastResult.Builder(success, failure, canonicalIds, multicastId);
            JSONArray results = (JSONArray) jsonResponse.get("results");
            for (int i = 0; i < results.size(); i++) {
                JSONObject jsonResult = (JSONObject) results.get(i);
                String error = (String) jsonResult.get("error");
                Result.Builder result = new Result.Builder();
                if (error == null) {
                    result.success(1).failure(0)
                            .messageId((String) jsonResult.get("message_id"))
                            .canonicalRegistrationId((String) jsonResult.get("registration_id"));
                } else {
                    result.success(0).failure(1)
                            .errorCode(error)
                            .failedRegistrationIds(Collections.singletonList(regIds.get(i)));
                }
                builder.addResult(result.build());
            }
            return builder.build();
        } catch (ParseException | ClassCastException | NullPointerException e) {
            throw new IOException("Invalid response from the push service: " + responseBody, e);
        }
    }

    /**
     * The access token of the account, asked for again when the stored one runs out.
     */
    private String getAccessToken() throws IOException {
        long now = System.currentTimeMillis() / 1000;
        synchronized (accessTokens) {
            AccessToken stored = accessTokens.get(account);
            if (stored != null && stored.expiresAt - TOKEN_EXPIRY_MARGIN > now) {
                return stored.token;
            }
        }
        String body = "grant_type=" + URLEncoder.encode(GRANT_TYPE, UTF8) + "&assertion=" + URLEncoder.encode(getAssertion(now), UTF8);
        HttpURLConnection conn = post(TOKEN_URL, "application/x-www-form-urlencoded", body);
        int status = conn.getResponseCode();
        if (status != 200) {
            throw new InvalidRequestException(status, getString(conn.getErrorStream()));
        }
        String responseBody = getString(conn.getInputStream());
        try {
            JSONObject jsonResponse = (JSONObject) new JSONParser().parse(responseBody);
            String token = (String) jsonResponse.get("access_token");
            if (token == null) {
                throw new IOException("No access token in " + responseBody);
            }
            Number expiresIn = (Number) jsonResponse.get("expires_in");
            AccessToken accessToken = new AccessToken(token, now + (expiresIn == null ? 3600 : expiresIn.longValue()));
            synchronized (accessTokens) {
                accessTokens.put(account, accessToken);
            }
            return token;
        } catch (ParseException | ClassCastException e) {
            throw new IOException("Invalid token response: " + responseBody, e);
        }
    }

    /**
     * The signed token request: a JWT naming the account and the push scope, signed with the
     * account's key (RS256).
     */
    private String getAssertion(long now) throws IOException {
        JSONObject header = new JSONObject();
        header.put("alg", "RS256");
        header.put("typ", "JWT");
        JSONObject claims = new JSONObject();
        claims.put("iss", account);
        claims.put("scope", SCOPE);
        claims.put("aud", TOKEN_URL);
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        String unsigned = toBase64Url(header.toJSONString().getBytes(UTF8)) + "." + toBase64Url(claims.toJSONString().getBytes(UTF8));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(getPrivateKey());
            signature.update(unsigned.getBytes(UTF8));
            return unsigned + "." + toBase64Url(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IOException("Couldn't sign the token request", e);
        }
    }

    private PrivateKey getPrivateKey() throws GeneralSecurityException {
        String keyText = key
                .replace("\\n", "\n")
                .replace("-----BEGIN PRIVATE KEY-----", "")
                .replace("-----END PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(base64.encode(keyText)));
    }

    private String toBase64Url(byte[] bytes) {
        return base64.decode(bytes)
                .replaceAll("\\s", "")
                .replace('+', '-')
                .replace('/', '_')
                .replaceAll("=+$", "");
    }

    /**
     * Makes an HTTP POST request to a given endpoint.
     */
    protected HttpURLConnection post(String url, String contentType, String body) throws IOException {
        if (url == null || contentType == null || body == null) {
            throw new IllegalArgumentException("arguments cannot be null");
        }
        logger.fine("Sending POST to " + url);
        byte[] bytes = body.getBytes(UTF8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setFixedLengthStreamingMode(bytes.length);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return conn;
    }

    private static String getString(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
            return content.toString(UTF8);
        } finally {
            stream.close();
        }
    }

    private static Number getNumber(Map<?, ?> json, String field) {
        Object value = json.get(field);
        if (value == null) {
            throw new NullPointerException("Missing field: " + field);
        }
        if (!(value instanceof Number)) {
            throw new ClassCastException("Field " + field + " does not contain a number: " + value);
        }
        return (Number) value;
    }

    static <T> T nonNull(T argument) {
        if (argument == null) {
            throw new IllegalArgumentException("argument cannot be null");
        }
        return argument;
    }

    void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

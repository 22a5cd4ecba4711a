package com.fenvolia.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.util.Consumer;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.fenvolia.common.license.ServiceCheckLicense;

import kotlin.jvm.functions.Function1;
import util.function.Action;
import util.function.Transformer;

/**
 * The shared static helpers of the common code: text and number parsing, lists, toasts and
 * dialogs, broadcasts inside the app, JSON payloads in intents, permissions, device and network
 * state, and the licence checks of the unlock key and the unlocker app.
 * <p>
 * Broadcasts sent here carry the app's package, and receivers registered here take broadcasts
 * from the app only. An object travels in an intent or a Bundle as Gson JSON under
 * {@link #EXTRA_JSON_PAYLOAD}, the extra that ReceiverResultWaiter and ServiceGenericActions read.
 */
public abstract class Util {
    private static final String TAG = "Util";
    private static final String EXTRA_JSON_PAYLOAD = "com.fenvolia.common.EXTRA_JSON_PAYLOAD";
    private static final String PREF_FORCE_LITE = "forceLite";
    private static final String PREF_SKIP_PARTIAL_RESULTS = "skipPartialResults";
    private static final String WEBSITE = "https://apps.example/";
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    private static final int PASSWORD_ITERATIONS = 10000;
    private static final int KEY_BITS = 256;
    private static final int IV_BYTES = 12;
    private static final String ENCRYPTED_SEPARATOR = ":";
    private static final Pattern NAMED_GROUP = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");

    //region Text

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Valid input has some text other than blanks and is not the word "null".
     */
    public static boolean isValid(String input) {
        if (input == null) return false;
        String trimmed = input.trim();
        return trimmed.length() != 0 && !"null".equalsIgnoreCase(trimmed);
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String getString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Items are written with String.valueOf, so a null item becomes "null". A null array gives
     * null.
     */
    public static String join(String[] items, String separator) {
        if (items == null) return null;
        return join(Arrays.asList(items), separator);
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) return null;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) builder.append(separator);
            builder.append(String.valueOf(item));
            first = false;
        }
        return builder.toString();
    }

    public static String joinArray(String[] items, String separator) {
        return join(items, separator);
    }

    /**
     * Joins with a comma, the separator that splitValues splits on.
     */
    public static String joinValues(List<String> values) {
        return join(values, ",");
    }

    public static <T> String getCsvFromArrayListObject(List<T> items, String separator, Function1<? super T, String> toText) {
        if (items == null) return "";
        ArrayList<String> texts = new ArrayList<>(items.size());
        for (T item : items) {
            texts.add(toText.invoke(item));
        }
        return join(texts, separator);
    }

    /**
     * Splits on the separator taken literally. Empty parts are kept, so joining the result with
     * the same separator gives the input back. Null or empty text gives an empty array.
     */
    public static String[] split(String text, String separator) {
        if (isEmpty(text)) return new String[0];
        return text.split(Pattern.quote(separator), -1);
    }

    public static String[] splitToArray(String text, String separator) {
        return split(text, separator);
    }

    public static ArrayList<String> splitToList(String text, String separator) {
        return new ArrayList<>(Arrays.asList(split(text, separator)));
    }

    public static ArrayList<String> splitToList(String text) {
        return splitToList(text, ",");
    }

    public static ArrayList<String> splitValues(String text) {
        return splitToList(text, ",");
    }

    /**
     * A list typed by the user, e.g. "Home, Work": comma separated, each entry trimmed, empty
     * entries dropped.
     */
    public static String[] splitList(String text) {
        return stringToList(text).toArray(new String[0]);
    }

    public static ArrayList<String> stringToList(String text) {
        ArrayList<String> result = new ArrayList<>();
        for (String part : split(text, ",")) {
            String trimmed = part.trim();
            if (trimmed.length() != 0) result.add(trimmed);
        }
        return result;
    }

    /**
     * Each value is trimmed; ignoreFirst drops the first value, e.g. a header.
     */
    public static ArrayList<String> getArrayListFromCsv(String csv, String delimiter, boolean ignoreFirst) {
        ArrayList<String> result = new ArrayList<>();
        String[] parts = split(csv, delimiter);
        for (int i = ignoreFirst ? 1 : 0; i < parts.length; i++) {
            result.add(parts[i].trim());
        }
        return result;
    }

    //endregion

    //region Numbers, booleans, colours, enums

    public static Integer parseInt(String text, Integer defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Long tryParseLong(String text, Long defaultValue) {
        if (isEmpty(text)) return defaultValue;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int stringToInt(String text) {
        return parseInt(text, 0);
    }

    public static Float parseFloat(String text, Float defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * true/false, yes/no and 1/0 in any case; anything else gives the default.
     */
    public static Boolean parseBoolean(String text, Boolean defaultValue) {
        if (text == null) return defaultValue;
        String value = text.trim().toLowerCase(Locale.ROOT);
        if (value.equals("true") || value.equals("yes") || value.equals("1")) return true;
        if (value.equals("false") || value.equals("no") || value.equals("0")) return false;
        return defaultValue;
    }

    /**
     * True only for a text that parseBoolean reads as true.
     */
    public static boolean isTrue(String text) {
        return Boolean.TRUE.equals(parseBoolean(text, false));
    }

    /**
     * The value as text, "null" for null.
     */
    public static String asString(Object value) {
        return String.valueOf(value);
    }

    /**
     * A number as text, without a fraction when it has none: 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String numberToString(double value) {
        if (value == Math.rint(value) && !Double.isInfinite(value)) return String.valueOf((long) value);
        return String.valueOf(value);
    }

    /**
     * A web address typed without a scheme gets http:// in front; others stay as they are.
     */
    public static String normalizeUrl(String url) {
        if (isEmpty(url)) return url;
        String trimmed = url.trim();
        if (trimmed.contains("://") || trimmed.startsWith("mailto:") || trimmed.startsWith("tel:")) return trimmed;
        return "http://" + trimmed;
    }

    public static String booleanToString(Boolean value) {
        return value == null ? null : value.toString();
    }

    public static boolean hasFlag(long value, long flag) {
        return (value & flag) == flag;
    }

    /**
     * Colour names and #RRGGBB or #AARRGGBB; the # may be left out of a hex value.
     *
     * @throws IllegalArgumentException when the text is no colour
     */
    public static int parseColorOrThrow(String text) {
        if (text == null) throw new IllegalArgumentException("No colour given");
        String color = text.trim();
        if (color.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) color = "#" + color;
        return Color.parseColor(color);
    }

    /**
     * @return null when the text is no colour
     */
    public static Integer parseColor(String text) {
        try {
            return parseColorOrThrow(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static int parseColor(String text, int defaultColor) {
        Integer color = parseColor(text);
        return color == null ? defaultColor : color;
    }

    /**
     * #RRGGBB, or #AARRGGBB with includeAlpha.
     */
    public static String toColorString(int color, boolean includeAlpha) {
        if (includeAlpha) return String.format(Locale.ROOT, "#%08X", color);
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    /**
     * The constant with this name, matched exactly first and then ignoring case; null when none
     * matches.
     */
    public static <T extends Enum<T>> T parseEnum(String name, Class<T> enumClass) {
        if (name == null || enumClass == null) return null;
        T[] constants = enumClass.getEnumConstants();
        if (constants == null) return null;
        String trimmed = name.trim();
        for (T constant : constants) {
            if (constant.name().equals(trimmed)) return constant;
        }
        for (T constant : constants) {
            if (constant.name().equalsIgnoreCase(trimmed)) return constant;
        }
        return null;
    }

    /**
     * The constant's name, which parseEnum reads back.
     */
    public static String enumToString(Enum<?> value, Class<?> enumClass) {
        return value == null ? null : value.name();
    }

    //endregion

    //region Tasker variables and command matching

    /**
     * A Tasker local variable name: lower case letters, digits and underscores, starting with a
     * letter, no underscore at either end, at least 3 characters. "Sender Name" gives
     * "sender_name".
     */
    public static String getVariableCompatibleName(String name) {
        if (name == null) return null;
        String result = name.trim().toLowerCase(Locale.ROOT);
        result = Normalizer.normalize(result, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        result = result.replaceAll("[^a-z0-9_]+", "_");
        result = result.replaceAll("^[^a-z]+", "").replaceAll("_+$", "");
        if (result.length() < 3) result = result + "var";
        return result;
    }

    /**
     * Each comma separated name made compatible with getVariableCompatibleName.
     */
    public static ArrayList<String> getVariableCompatibleNames(String names) {
        ArrayList<String> result = new ArrayList<>();
        for (String name : stringToList(names)) {
            result.add(getVariableCompatibleName(name));
        }
        return result;
    }

    /**
     * The names of the named groups "(?&lt;name&gt;...)" in the regex, in order.
     */
    public static ArrayList<String> getRegexGroupNames(String regex) {
        return new ArrayList<>(getNamedGroupIndexes(regex).keySet());
    }

    /**
     * Whether the message passes the command filter. An empty filter passes every message. A
     * regex filter must match the whole message when exact, else a part of it; a plain filter
     * must equal the message when exact, else be contained in it. A null message is tested as
     * the placeholder, which no real filter matches.
     */
    public static boolean matchesCommand(Context context, String message, String filter, String placeholder, Boolean exact, Boolean caseInsensitive, Boolean regex) {
        if (isEmpty(filter)) return true;
        String text = message == null ? placeholder : message;
        if (text == null) return false;
        boolean isExact = Boolean.TRUE.equals(exact);
        boolean ignoreCase = Boolean.TRUE.equals(caseInsensitive);
        if (Boolean.TRUE.equals(regex)) {
            Matcher matcher = getCommandMatcher(text, filter, ignoreCase);
            if (matcher == null) return false;
            return isExact ? matcher.matches() : matcher.find();
        }
        if (ignoreCase) {
            text = text.toLowerCase(Locale.ROOT);
            filter = filter.toLowerCase(Locale.ROOT);
        }
        return isExact ? text.equals(filter) : text.contains(filter);
    }

    /**
     * For a regex filter that matches, puts each named group under its name and every group, in
     * order, into the Tasker array "regexgroups" (regexgroups1, regexgroups2, ...). Groups that
     * took part in no match are left out.
     */
    public static void fillCommandMatchVars(Context context, String message, String filter, String placeholder, Boolean exact, Boolean caseInsensitive, Boolean regex, HashMap<String, String> vars) {
        if (!Boolean.TRUE.equals(regex) || isEmpty(filter) || vars == null) return;
        String text = message == null ? placeholder : message;
        if (text == null) return;
        Matcher matcher = getCommandMatcher(text, filter, Boolean.TRUE.equals(caseInsensitive));
        if (matcher == null) return;
        boolean matched = Boolean.TRUE.equals(exact) ? matcher.matches() : matcher.find();
        if (!matched) return;
        for (Map.Entry<String, Integer> group : getNamedGroupIndexes(filter).entrySet()) {
            if (group.getValue() <= matcher.groupCount()) {
                String value = matcher.group(group.getValue());
                if (value != null) vars.put(group.getKey(), value);
            }
        }
        int arrayIndex = 1;
        for (int i = 1; i <= matcher.groupCount(); i++) {
            String value = matcher.group(i);
            if (value != null) vars.put("regexgroups" + arrayIndex++, value);
        }
    }

    private static Matcher getCommandMatcher(String text, String regex, boolean ignoreCase) {
        try {
            return Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0).matcher(text);
        } catch (RuntimeException e) {
            Log.w(TAG, "Invalid command regex " + regex + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Named group to group number, counted over the capturing groups of the regex (escapes,
     * \Q..\E quotes and character classes skipped). Matcher.group(String) needs API 26, group
     * numbers work everywhere.
     */
    private static LinkedHashMap<String, Integer> getNamedGroupIndexes(String regex) {
        LinkedHashMap<String, Integer> groups = new LinkedHashMap<>();
        if (regex == null) return groups;
        int length = regex.length();
        int index = 0;
        boolean inClass = false;
        for (int i = 0; i < length; i++) {
            char c = regex.charAt(i);
            if (c == '\\') {
                if (i + 1 < length && regex.charAt(i + 1) == 'Q') {
                    int end = regex.indexOf("\\E", i + 2);
                    i = end < 0 ? length : end + 1;
                } else {
                    i++;
                }
            } else if (inClass) {
                if (c == ']') inClass = false;
            } else if (c == '[') {
                inClass = true;
                if (i + 1 < length && regex.charAt(i + 1) == '^') i++;
                if (i + 1 < length && regex.charAt(i + 1) == ']') i++;
            } else if (c == '(') {
                if (i + 1 < length && regex.charAt(i + 1) == '?') {
                    Matcher named = NAMED_GROUP.matcher(regex);
                    if (named.find(i) && named.start() == i) {
                        index++;
                        groups.put(named.group(1), index);
                    }
                } else {
                    index++;
                }
            }
        }
        return groups;
    }

    /**
     * Loose name match: case, accents, spaces and punctuation are ignored, so "Google Maps"
     * matches "googlemaps".
     */
    /**
     * matchesCommand, where containsAll makes a plain filter a comma separated list of parts that
     * must all match. When the text matches, the regex groups are put into vars.
     */
    public static boolean isMatch(Context context, String text, String filter, String placeholder, Boolean exact, Boolean caseInsensitive, Boolean regex, HashMap<String, String> vars, Boolean containsAll) {
        boolean matches;
        if (Boolean.TRUE.equals(containsAll) && !Boolean.TRUE.equals(regex) && !isEmpty(filter)) {
            matches = true;
            for (String part : splitValues(filter)) {
                if (!matchesCommand(context, text, part, placeholder, exact, caseInsensitive, regex)) {
                    matches = false;
                    break;
                }
            }
        } else {
            matches = matchesCommand(context, text, filter, placeholder, exact, caseInsensitive, regex);
        }
        if (matches) {
            fillCommandMatchVars(context, text, filter, placeholder, exact, caseInsensitive, regex, vars);
        }
        return matches;
    }

    public static boolean matchesName(Context context, String name, String query) {
        if (name == null || query == null) return false;
        String normalizedName = normalizeName(name);
        return normalizedName.length() != 0 && normalizedName.equals(normalizeName(query));
    }

    private static String normalizeName(String name) {
        String normalized = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return normalized.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "");
    }

    //endregion

    //region Threads

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isUiThread() {
        return isMainThread();
    }

    /**
     * Sleeps; an interrupt ends the sleep early and keeps the thread's interrupt flag.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs after the delay, on a new background thread when inBackground, else on the main
     * thread.
     */
    public static void runDelayed(long delayMillis, final Runnable runnable, boolean inBackground) {
        if (inBackground) {
            new Thread(() -> {
                sleep(delayMillis);
                runnable.run();
            }, "UtilRunDelayed").start();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Runs the runnable the first time a key is seen on this install; the key is a boolean in the
     * default shared preferences, set before the run.
     *
     * @return whether it ran
     */
    public static boolean runOnce(Context context, String key, Runnable runnable) {
        SharedPreferences prefs = SharedPrefs.getPrefs(context);
        if (prefs.getBoolean(key, false)) return false;
        prefs.edit().putBoolean(key, true).commit();
        runnable.run();
        return true;
    }

    private static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    //endregion

    //region Logging, toasts and dialogs

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Exception: " + throwable, throwable);
    }

    public static void logException(Context context, Throwable throwable) {
        logException(throwable);
    }

    /**
     * Logs the exception and tells the user in a toast.
     */
    public static void handleException(Context context, Throwable throwable) {
        logException(throwable);
        showToast(context, "Error: " + getErrorText(throwable));
    }

    /**
     * Logs the exception and tells the user in a toast, from the app's context.
     */
    public static void handleException(Throwable throwable) {
        handleException(App.getContext(), throwable);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * Sends the action with the extras to this app's receivers.
     */
    public static void broadcast(Context context, String action, Bundle extras) {
        sendBroadcastWithExtras(context, action, extras);
    }

    /**
     * Runs the action with the extras of the next broadcast of the given action (an empty Bundle
     * when it has none), on the main thread, and stops listening.
     */
    public static void registerBroadcastReceiver(final Context context, String action, final Action<Bundle> onReceived) {
        final BroadcastReceiver[] registered = new BroadcastReceiver[1];
        registerReceiver(context, action, receiver -> registered[0] = receiver, extras -> {
            if (registered[0] == null) return;
            unregisterReceiver(context, registered[0]);
            registered[0] = null;
            onReceived.run(extras);
        });
    }

    /**
     * True once after each update of the app for a sender that already had a token: push tokens
     * are got anew after an update.
     */
    public static boolean isTokenResetNeeded(Context context, String senderId) {
        String key = "tokenappversion" + senderId;
        int currentVersion = getAppVersion(context);
        int storedVersion = SharedPrefs.getInt(context, key, -1);
        if (storedVersion == currentVersion) return false;
        SharedPrefs.setInt(context, key, currentVersion);
        return storedVersion != -1;
    }

    public static void showException(Context context, Throwable throwable) {
        logException(throwable);
        showToastLong(context, throwable.toString());
    }

    public static void showError(Context context, Throwable throwable) {
        logException(throwable);
        showError(context, getErrorText(throwable));
    }

    public static void showError(Context context, String message) {
        Log.w(TAG, "Error shown: " + message);
        showToastLong(context, message);
    }

    private static String getErrorText(Throwable throwable) {
        String message = throwable.getMessage();
        return isEmpty(message) ? throwable.toString() : message;
    }

    /**
     * A short toast, shown on the main thread from any thread. A null text shows nothing.
     */
    /**
     * Closes the notification shade, so a screen or dialog started from a tile is visible.
     */
    public static void collapseStatusBar() {
        App.getContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Clears what covers the screen before the user is asked for input.
     */
    public static void prepareForUserInput() {
        collapseStatusBar();
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, final String text, final int duration) {
        if (context == null || text == null) return;
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMainThread(() -> Toast.makeText(appContext, text, duration).show());
    }

    /**
     * A message that needs no answer: logged, and shown in a long toast so that it works from a
     * job or a service too.
     */
    public static void showMessage(Context context, String message) {
        Log.i(TAG, message);
        showToastLong(context, message);
    }

    public static void notifyUser(Context context, String message) {
        Log.i(TAG, "Notifying user: " + message);
        showToastLong(context, message);
    }

    /**
     * Dismisses on the main thread. A dialog that is not showing, or whose window is gone, is
     * left alone.
     */
    public static void dismissDialog(final DialogInterface dialog) {
        if (dialog == null) return;
        runOnMainThread(() -> {
            try {
                if (dialog instanceof Dialog && !((Dialog) dialog).isShowing()) return;
                dialog.dismiss();
            } catch (IllegalArgumentException | WindowManager.BadTokenException e) {
                Log.w(TAG, "Couldn't dismiss dialog: " + e);
            }
        });
    }

    /**
     * Shows the dialog on the main thread. When its window can't be shown (the activity is gone)
     * onNotShown runs instead, as for a cancel.
     */
    public static void showDialog(final AlertDialog.Builder builder, final Runnable onNotShown) {
        runOnMainThread(() -> {
            try {
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                Log.w(TAG, "Couldn't show dialog: " + e);
                if (onNotShown != null) onNotShown.run();
            }
        });
    }

    /**
     * Lets the window show over the lock screen: it turns the screen on, keeps it on and
     * dismisses a keyguard that needs no credentials.
     */
    public static void prepareWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * The font is a font file path, a file in the app's assets (a name with a dot or a slash,
     * e.g. "fonts/x.ttf") or a system family such as "serif" or "monospace". Null or empty keeps
     * the view's font.
     *
     * @throws RuntimeException when the file or asset can't be read as a font
     */
    public static void setFont(TextView textView, String font) {
        if (isEmpty(font)) return;
        Typeface typeface;
        File file = new File(font);
        if (file.isFile()) {
            typeface = Typeface.createFromFile(file);
        } else if (font.contains(".") || font.contains("/")) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), font);
        } else {
            typeface = Typeface.create(font, Typeface.NORMAL);
        }
        textView.setTypeface(typeface);
    }

    /**
     * Posts on the default EventBus; the tag only names the event in the log.
     */
    public static void postEvent(String tag, Object event) {
        Log.v(TAG, "Posting event " + tag);
        EventBus.getDefault().post(event);
    }

    //endregion

    //region Sharing, URLs and the clipboard

    /**
     * A chooser for sending the text, with the title as subject and chooser title.
     */
    /**
     * What a launcher shortcut for a generic action shows: its name and its icon, either an image
     * or a drawable of this app.
     */
    public static class Builder {
        private final com.fenvolia.common.genericactions.GenericAction action;
        private String name;
        private android.graphics.Bitmap iconImage;
        private int iconResource;
        private int defaultIconResource;
        private int iconImageMode;

        public Builder(com.fenvolia.common.genericactions.GenericAction action) {
            this.action = action;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIconImage(android.graphics.Bitmap iconImage) {
            this.iconImage = iconImage;
        }

        public void setIconResource(int iconResource) {
            this.iconResource = iconResource;
        }

        public void setDefaultIconResource(int defaultIconResource) {
            this.defaultIconResource = defaultIconResource;
        }

        /**
         * How the image is fitted into the launcher icon (3 scales it to fill).
         */
        public void setIconImageMode(int iconImageMode) {
            this.iconImageMode = iconImageMode;
        }
    }

    /**
     * The result a shortcut-creating activity hands to the launcher: the action's activity intent
     * under android.intent.extra.shortcut.INTENT, with the name and the icon. An image that can't
     * be used falls back to the default icon resource.
     */
    public static Intent getShortcutIntent(Builder builder) {
        Context context = App.getContext();
        Intent result = new Intent();
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, com.fenvolia.common.genericactions.ServiceGenericActions.toActivityIntent(builder.action));
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, builder.name);
        android.graphics.Bitmap icon = builder.iconImage;
        if (icon != null && builder.iconImageMode == 3) {
            int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
            icon = android.graphics.Bitmap.createScaledBitmap(icon, size, size, true);
        }
        int iconResource = builder.iconResource != 0 ? builder.iconResource : builder.defaultIconResource;
        if (icon != null) {
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else if (iconResource != 0) {
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResource));
        }
        return result;
    }

    /**
     * Starts the intent for a result from a blank activity and blocks until the result comes or
     * timeoutMillis pass. The transformer gets the result data and the result code; what it
     * returns (null too) is returned.
     */
    public static Object startActivityForResult(Context context, int requestCode, int timeoutMillis, Intent intent, kotlin.jvm.functions.Function2<Object, Object, Object> transformer) {
        Object[] result = com.fenvolia.reactive.RxTask.getWithActivity(activity -> activity.startForResult(intent, requestCode, null)
                .map(activityResult -> new Object[]{transformer.invoke(activityResult.getResultData(), activityResult.getResultCode())}))
                .timeout(timeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                .blockingGet();
        return result[0];
    }

    public static Intent getShareIntent(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, title);
    }

    public static void shareText(Context context, String chooserTitle, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(context, Intent.createChooser(send, chooserTitle));
    }

    /**
     * Shares the text and, when a file path or URI is given, the file with it (readable by the
     * receiving app); through the app chooser or straight to the system's pick.
     */
    public static void shareText(Context context, String chooserTitle, String subject, String text, String file, boolean useChooser) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (isNotEmpty(file)) {
            Uri fileUri = file.startsWith("content://") ? Uri.parse(file) : UriUtil.getUriForFile(new java.io.File(UriUtil.removeFilePrefixNotNull(file)));
            send.setType("*/*");
            send.putExtra(Intent.EXTRA_STREAM, fileUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(context, useChooser ? Intent.createChooser(send, chooserTitle) : send);
    }

    /**
     * Opens the URL in the app that views it; a URL without a scheme is taken as https.
     */
    public static void openUrl(Context context, String url) {
        if (isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) uri = Uri.parse("https://" + url);
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            showToast(context, "No app can open " + url);
        }
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts the text on the clipboard (on the main thread) and returns it.
     */
    public static String copyToClipboard(Context context, final String text) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMainThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(getAppName(appContext, appContext.getPackageName(), "Text"), text));
        });
        return text;
    }

    /**
     * The site of this app on the maker's web site, e.g. getWebsiteUrl("changelog") for the
     * changelog page.
     */
    public static String getWebsiteUrl(String page) {
        String site = WEBSITE + getAppName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + "/";
        return isEmpty(page) ? site : site + page;
    }

    /**
     * The file system path of a path or file: URI ("file:///sdcard/a.txt" gives "/sdcard/a.txt");
     * null for anything else, such as a content: or http: URI.
     */
    public static String toLocalPath(String path) {
        if (isEmpty(path)) return null;
        if (path.startsWith("/")) return path;
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) return uri.getPath();
        return null;
    }

    //endregion

    //region Streams and HTTP

    /**
     * Reads the whole stream as UTF-8 and closes it. A null stream gives null.
     */
    public static String readToString(InputStream stream) throws IOException {
        if (stream == null) return null;
        try (InputStream input = stream) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * As readToString, with "" for a null stream.
     */
    public static String readStreamNonNull(InputStream stream) throws IOException {
        String text = readToString(stream);
        return text == null ? "" : text;
    }

    /**
     * As readToString, for logging: a read error is logged and gives null.
     */
    public static String inputStreamToString(InputStream stream) {
        try {
            return readToString(stream);
        } catch (IOException e) {
            Log.w(TAG, "Couldn't read stream: " + e);
            return null;
        }
    }

    /**
     * The settings every connection of the app gets before it connects: a connect timeout,
     * redirects followed and the app as user agent.
     */
    public static void prepareConnection(URL url, URLConnection connection) {
        if (connection.getConnectTimeout() == 0) connection.setConnectTimeout(30000);
        if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", getAppName() + " (Android " + Build.VERSION.RELEASE + ")");
    }

    /**
     * Credentials in the URL (https://user:password@host/...) become a basic Authorization
     * header, which URLConnection does not add by itself.
     */
    public static void applyHeaders(String urlString, URLConnection connection) {
        if (isEmpty(urlString)) return;
        String userInfo = Uri.parse(urlString).getEncodedUserInfo();
        if (isEmpty(userInfo)) return;
        try {
            String credentials = URLDecoder.decode(userInfo.replace("+", "%2B"), "UTF-8");
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(getBytes(credentials), Base64.NO_WRAP));
        } catch (IOException e) {
            Log.w(TAG, "Couldn't read URL credentials: " + e);
        }
    }

    /**
     * Gets the text at the URL on a background thread; onContent gets the text, onError the
     * exception, both on the main thread.
     */
    public static void getUrlContent(final String url, final int timeoutMillis, final Action onContent, final Action onError) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                prepareConnection(connection.getURL(), connection);
                applyHeaders(url, connection);
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                int code = connection.getResponseCode();
                if (code >= 400) throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                final String content = readStreamNonNull(connection.getInputStream());
                if (onContent != null) runOnMainThread(() -> onContent.run(content));
            } catch (final Exception e) {
                Log.w(TAG, "Couldn't get " + url + ": " + e);
                if (onError != null) runOnMainThread(() -> onError.run(e));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, "UtilGetUrlContent").start();
    }

    //endregion

    //region Broadcasts inside the app

    /**
     * Registers a receiver for the action on the context; it takes broadcasts from the app only.
     * The receiver goes to onRegistered (for a later unregisterReceiver) and the extras of each
     * broadcast, or an empty Bundle, to onResult on the main thread.
     */
    public static BroadcastReceiver registerReceiver(Context context, String action, Consumer<BroadcastReceiver> onRegistered, final Consumer<Bundle> onResult) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Bundle extras = intent.getExtras();
                onResult.accept(extras == null ? new Bundle() : extras);
            }
        };
        if (onRegistered != null) onRegistered.accept(receiver);
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    /**
     * Unregisters from the context, or else from its application context; a receiver that is not
     * registered, or a null one, is ignored.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) return;
        if (receiver instanceof EventReceiver) EventBus.getDefault().unregister(((EventReceiver) receiver).forwarder);
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            try {
                Context appContext = context.getApplicationContext();
                if (appContext != null && appContext != context) appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException notRegistered) {
                Log.v(TAG, "Receiver was not registered");
            }
        }
    }

    /**
     * Runs the runnable on the main thread when the action is first broadcast, and stops
     * listening.
     */
    public static void runOnBroadcast(final Context context, String action, final Runnable runnable) {
        final BroadcastReceiver[] registered = new BroadcastReceiver[1];
        registerReceiver(context, action, receiver -> registered[0] = receiver, extras -> {
            if (registered[0] == null) return;
            unregisterReceiver(context, registered[0]);
            registered[0] = null;
            runnable.run();
        });
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcastWithExtras(context, action, null);
    }

    public static void sendBroadcastAction(Context context, String action) {
        sendBroadcastWithExtras(context, action, null);
    }

    public static void sendBroadcastWithExtras(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        context.sendBroadcast(intent);
    }

    /**
     * Broadcasts the result as a JSON payload, for waitForResult or a ReceiverResultWaiter.
     */
    public static void sendResult(Context context, String action, Object result) {
        sendBroadcastWithExtras(context, action, toJsonBundle(result));
    }

    /**
     * Waits for the broadcast of the action (see sendResult) and returns its JSON payload as the
     * class. The resultWaiter, when given, gets the pending Future of the broadcast's extras and
     * returns them, e.g. after waiting with a time limit; without it the wait has no limit. The
     * receiver is registered on this call, so the broadcast must come after it.
     *
     * @return null when there is no payload
     * @throws IllegalStateException on the main thread, whose broadcasts the wait would block
     */
    public static <T> T waitForResult(Context context, String action, Class<T> resultClass, Transformer resultWaiter) throws InterruptedException, ExecutionException {
        if (isMainThread()) throw new IllegalStateException("Can't wait for a result on the main thread");
        final Bundle[] received = new Bundle[1];
        final FutureTask<Bundle> arrival = new FutureTask<>(() -> received[0]);
        BroadcastReceiver receiver = registerReceiver(context, action, null, extras -> {
            received[0] = extras;
            arrival.run();
        });
        try {
            Bundle extras = resultWaiter == null ? arrival.get() : (Bundle) resultWaiter.call(arrival);
            return fromJsonPayload(extras == null ? null : extras.getString(EXTRA_JSON_PAYLOAD), resultClass);
        } finally {
            unregisterReceiver(context, receiver);
        }
    }

    //endregion

    //region JSON payloads

    public static Bundle toJsonBundle(Object payload) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_JSON_PAYLOAD, JsonUtils.getGson().toJson(payload));
        return bundle;
    }

    /**
     * An intent for the object: an intent is copied, anything else goes in a new intent as its
     * JSON payload, and null gives an empty intent.
     */
    public static Intent getIntent(Object payloadOrIntent) {
        if (payloadOrIntent == null) return new Intent();
        if (payloadOrIntent instanceof Intent) return new Intent((Intent) payloadOrIntent);
        Intent intent = new Intent();
        intent.putExtras(toJsonBundle(payloadOrIntent));
        return intent;
    }

    /**
     * The intent's JSON payload as the class; null when the intent or its payload is missing.
     */
    public static <T> T getPayload(Intent intent, Class<T> payloadClass) {
        if (intent == null) return null;
        return fromJsonPayload(intent.getStringExtra(EXTRA_JSON_PAYLOAD), payloadClass);
    }

    /**
     * Ends the activity with RESULT_OK and the payload in the result intent.
     */
    public static void setResultAndFinish(Activity activity, Object payload) {
        activity.setResult(Activity.RESULT_OK, getIntent(payload));
        activity.finish();
    }

    private static <T> T fromJsonPayload(String json, Class<T> payloadClass) {
        if (isEmpty(json)) return null;
        return JsonUtils.getGson().fromJson(json, payloadClass);
    }

    //endregion

    //region Permissions

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the installed package holds the permission.
     */
    public static boolean hasPermission(Context context, String packageName, String permission) {
        if (packageName == null || permission == null) return false;
        return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    /**
     * Asks for the permissions that are missing; the answer reaches the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String... permissions) {
        if (activity == null || permissions == null) return;
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) return;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    /**
     * Whether a permission result for the expected request grants every permission asked for.
     * With notifyIfDenied the user is told which were denied.
     */
    public static boolean checkPermissionResult(Activity activity, int requestCode, int expectedRequestCode, String[] permissions, int[] grantResults, boolean notifyIfDenied) {
        if (requestCode != expectedRequestCode) return false;
        if (grantResults == null || grantResults.length == 0) return false;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions != null && i < permissions.length ? permissions[i] : "?");
            }
        }
        if (denied.isEmpty()) return true;
        if (notifyIfDenied && activity != null) {
            showToastLong(activity, "Permission denied: " + join(denied, ", "));
        }
        return false;
    }

    public static boolean canWriteSecureSettings(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS);
    }

    public static boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT < 23) return true;
        Context context = App.getContext();
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * From Android 10 an app may start activities from the background only with the overlay
     * permission.
     */
    public static boolean isOverlayPermissionNotNeeded() {
        return Build.VERSION.SDK_INT < 29 || canDrawOverlays();
    }

    public static Intent getOverlayPermissionIntent() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        Context context = App.getContext();
        if (context != null) intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    // The screen-lock state that PermissionState reads for unlocking the screen: "granted" is the
    // screen on and unlocked, "restricted" a keyguard that needs credentials, "flagged" the
    // screen on, and the stored state whether the keyguard is off.

    public static boolean isPermissionGranted(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return isPermissionFlagged(context) && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    public static boolean isPermissionRestricted(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    public static boolean isPermissionFlagged(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    /**
     * @return null when the keyguard state can't be read
     */
    public static Boolean getStoredPermissionState(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard == null ? null : !keyguard.isKeyguardLocked();
    }

    //endregion

    //region Licence checks

    /**
     * Whether the unlock key is installed: the app that defines the permission must be another
     * app signed with this app's certificate, and the system must have granted the permission to
     * this app. Without that app there is no key, whatever the other arguments say.
     *
     * @param defaultValue unused: the system's signature check alone decides
     * @param salt         unused: the system's signature check alone decides
     */
    public static boolean hasUnlockKey(Context context, String permission, boolean defaultValue, String salt) {
        if (isEmpty(permission)) return false;
        PackageManager packageManager = context.getPackageManager();
        String keyPackage;
        try {
            PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
            keyPackage = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (keyPackage == null || keyPackage.equals(context.getPackageName())) return false;
        if (!isSignedLikeThisApp(context, keyPackage)) return false;
        return hasPermission(context, context.getPackageName(), permission);
    }

    /**
     * Whether the unlocker app is installed, signed with this app's certificate, and its licence
     * check (ServiceCheckLicense, with the public key) last answered licensed. Before any answer
     * the default applies, but only for a genuine unlocker.
     */
    public static boolean isUnlocked(Context context, String unlockerPackage, boolean defaultValue, String publicKey) {
        if (isEmpty(unlockerPackage) || unlockerPackage.equals(context.getPackageName())) return false;
        if (!isAppInstalled(context, unlockerPackage)) return false;
        if (!isSignedLikeThisApp(context, unlockerPackage)) return false;
        return ServiceCheckLicense.isLicensed(context, unlockerPackage, defaultValue);
    }

    /**
     * A developer can force the lite version, over any licence, with the "forceLite" preference.
     */
    public static boolean shouldForceLite(Context context) {
        return SharedPrefs.getPrefs(context).getBoolean(PREF_FORCE_LITE, false);
    }

    private static boolean isSignedLikeThisApp(Context context, String packageName) {
        return context.getPackageManager().checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }

    //endregion

    //region Passwords and encryption

    /**
     * The key for a password: PBKDF2 (HMAC-SHA1) with the salt, e.g. the account name, as
     * Base64 of 256 bits.
     */
    public static String hashPassword(String password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] saltBytes = getBytes(salt == null || salt.length() == 0 ? " " : salt);
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, PASSWORD_ITERATIONS, KEY_BITS);
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } finally {
            spec.clearPassword();
        }
    }

    /**
     * AES-GCM with a fresh IV, written as Base64(IV) ":" Base64(ciphertext). The key is a
     * hashPassword result (any other text is hashed with SHA-256 first). A null text, or no key,
     * leaves the text as it is.
     */
    public static String encrypt(String text, String key) throws GeneralSecurityException {
        if (text == null || isEmpty(key)) return text;
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, toAesKey(key), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(getBytes(text));
        return Base64.encodeToString(iv, Base64.NO_WRAP) + ENCRYPTED_SEPARATOR + Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt. Text not in encrypt's form, a null text or no key gives the text as it
     * is.
     *
     * @throws GeneralSecurityException when the key is wrong or the text was altered
     */
    public static String decrypt(String text, String key) throws GeneralSecurityException {
        if (text == null || isEmpty(key)) return text;
        String[] parts = text.split(ENCRYPTED_SEPARATOR, -1);
        if (parts.length != 2) return text;
        byte[] iv;
        byte[] encrypted;
        try {
            iv = Base64.decode(parts[0], Base64.NO_WRAP);
            encrypted = Base64.decode(parts[1], Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return text;
        }
        if (iv.length != IV_BYTES || encrypted.length == 0) return text;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, toAesKey(key), new GCMParameterSpec(128, iv));
        return getString(cipher.doFinal(encrypted));
    }

    public static String[] encryptAll(String[] texts, String key) throws GeneralSecurityException {
        if (texts == null) return null;
        String[] result = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            result[i] = encrypt(texts[i], key);
        }
        return result;
    }

    public static String[] decryptAll(String[] texts, String key) throws GeneralSecurityException {
        if (texts == null) return null;
        String[] result = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            result[i] = decrypt(texts[i], key);
        }
        return result;
    }

    private static SecretKeySpec toAesKey(String key) throws NoSuchAlgorithmException {
        byte[] bytes = null;
        try {
            bytes = Base64.decode(key, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // not Base64: hashed below
        }
        if (bytes == null || (bytes.length != 16 && bytes.length != 24 && bytes.length != 32)) {
            bytes = MessageDigest.getInstance("SHA-256").digest(getBytes(key));
        }
        return new SecretKeySpec(bytes, "AES");
    }

    //endregion

    //region The app, the device and the network

    /**
     * This app's name; "App" when the application is not up.
     */
    public static String getAppName() {
        Context context = App.getContext();
        if (context == null) return "App";
        return getAppName(context, context.getPackageName(), "App");
    }

    public static String appName() {
        return getAppName();
    }

    /**
     * The label of the installed package, or the package name when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        return getAppName(context, packageName, packageName);
    }

    /**
     * The label of the installed package, or the default when it is not installed.
     */
    public static String getAppName(Context context, String packageName, String defaultName) {
        if (packageName == null) return defaultName;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            CharSequence label = info.loadLabel(packageManager);
            return label == null ? defaultName : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return defaultName;
        }
    }

    /**
     * The version name of the installed package, or null when it is not installed.
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether a TCP connection to the address ("host:port" or a URL; port 80, or 443 for https,
     * when none is given) opens within 2 seconds, on an active network. Blocks: call off the main
     * thread.
     */
    public static boolean isReachable(Context context, String address) {
        if (isEmpty(address)) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) return false;
        Uri uri = Uri.parse(address.contains("://") ? address : "http://" + address);
        String host = uri.getHost();
        if (host == null) return false;
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new java.net.InetSocketAddress(host, port), 2000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This app's version code; 0 when it can't be read.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The Android version of an API level, e.g. "10" for 29; null gives "any".
     */
    public static String getAndroidVersionName(Integer apiLevel) {
        if (apiLevel == null) return "any";
        switch (apiLevel) {
            case 14: return "4.0";
            case 15: return "4.0.3";
            case 16: return "4.1";
            case 17: return "4.2";
            case 18: return "4.3";
            case 19: return "4.4";
            case 20: return "4.4W";
            case 21: return "5.0";
            case 22: return "5.1";
            case 23: return "6.0";
            case 24: return "7.0";
            case 25: return "7.1";
            case 26: return "8.0";
            case 27: return "8.1";
            case 28: return "9";
            case 29: return "10";
            case 30: return "11";
            case 31: return "12";
            case 32: return "12L";
            case 33: return "13";
            case 34: return "14";
            case 35: return "15";
            case 36: return "16";
            default: return "API " + apiLevel;
        }
    }

    /**
     * App name and version, Android version and device, one per line.
     */
    public static void appendSystemInfo(Context context, StringBuilder builder) {
        String versionName = "?";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName + " (" + PackageInfoCompat.getLongVersionCode(info) + ")";
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "No package info: " + e);
        }
        builder.append("App: ").append(getAppName(context, context.getPackageName(), context.getPackageName())).append(' ').append(versionName).append('\n');
        builder.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        builder.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
    }

    public static boolean isDebuggable() {
        Context context = App.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTv() {
        Context context = App.getContext();
        Configuration configuration = context != null ? context.getResources().getConfiguration() : Resources.getSystem().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The user's setting "skipPartialResults" (off by default), for recognizers that give no
     * partial results.
     */
    public static boolean shouldSkipPartialResults(Context context) {
        return SharedPrefs.getPrefs(context).getBoolean(PREF_SKIP_PARTIAL_RESULTS, false);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether one of this app's services of the class is running.
     */
    @SuppressWarnings("deprecation")
    /**
     * Turns a component of this app on or off, without killing the app.
     */
    public static void setComponentEnabled(Context context, Class<?> componentClass, boolean enabled) {
        int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        context.getPackageManager().setComponentEnabledSetting(new android.content.ComponentName(context, componentClass), state, PackageManager.DONT_KILL_APP);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service != null && serviceClass.getName().equals(service.service.getClassName())
                    && context.getPackageName().equals(service.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity == null ? null : connectivity.getActiveNetworkInfo();
    }

    /**
     * Whether a network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasInternetConnection(Context context) {
        return isOnline(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The Wi-Fi connection; its SSID needs the location permission from Android 8.1.
     */
    @SuppressWarnings("deprecation")
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo();
    }

    //endregion

    //region Installed apps and waiting for broadcasts

    /**
     * The installed apps, each with its label as alias and its package as name; system apps only
     * when includeSystemApps is set.
     */
    public static InstalledApps getInstalledApps(Context context, boolean includeSystemApps) {
        PackageManager packageManager = context.getPackageManager();
        InstalledApps apps = new InstalledApps();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (!includeSystemApps && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
            LabelItem item = new LabelItem();
            item.setName(info.packageName);
            item.setAlias(String.valueOf(packageManager.getApplicationLabel(info)));
            apps.add(item);
        }
        return apps;
    }

    /**
     * As getInstalledApps(context, includeSystemApps), leaving out disabled apps unless
     * includeDisabledApps is set.
     */
    public static InstalledApps getInstalledApps(Context context, boolean includeDisabledApps, boolean includeSystemApps) {
        InstalledApps apps = getInstalledApps(context, includeSystemApps);
        if (!includeDisabledApps) {
            PackageManager packageManager = context.getPackageManager();
            apps.removeIf(item -> {
                try {
                    return !packageManager.getApplicationInfo(item.getName(), 0).enabled;
                } catch (PackageManager.NameNotFoundException e) {
                    return true;
                }
            });
        }
        return apps;
    }

    /**
     * Listens for the action's broadcast from this call on, so one sent after it is caught. The
     * waiter's get waits at most timeoutMillis and gives the broadcast's extras (getResultObject
     * its JSON payload, see sendResult).
     */
    public static ReceiverResultWaiter waitForBroadcast(Context context, String action, int timeoutMillis) {
        ReceiverResultWaiter.WaiterArgs args = new ReceiverResultWaiter.WaiterArgs(context, action);
        args.setTimeOutMillis(timeoutMillis);
        return new ReceiverResultWaiter(new ReceiverResultWaiter.WaiterAction(args));
    }

    /**
     * Loads the installed apps (see getInstalledApps(context, includeDisabledApps,
     * includeSystemApps)) in the background and hands them to onLoaded on the main thread.
     */
    public static void loadInstalledApps(Context context, util.function.Action<InstalledApps> onLoaded, boolean includeDisabledApps, boolean includeSystemApps) {
        io.reactivex.Single.fromCallable(() -> getInstalledApps(context, includeDisabledApps, includeSystemApps))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onLoaded::run, error -> logException(context, error));
    }

    /**
     * As loadInstalledApps, disabled apps included.
     */
    public static void getInstalledApps(Context context, util.function.Action<InstalledApps> onLoaded, boolean includeSystemApps) {
        loadInstalledApps(context, onLoaded, true, includeSystemApps);
    }

    /**
     * Whether the app may not count as unlocked by itself: while the lite version is forced.
     */
    public static boolean isUnlockRestricted(Context context) {
        return shouldForceLite(context);
    }

    //endregion
    //region Screens of the app: starting them, permissions, status checks, support links

    /**
     * Flags for the intent of a screen that startActivity, startActivityFromApp or restartActivity
     * start.
     */
    public static class IntentExtras {
        private int flags;

        public IntentExtras setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        Intent applyTo(Intent intent) {
            if (flags != 0) intent.addFlags(flags);
            return intent;
        }
    }

    /**
     * Starts the screen; from a context that is no activity it starts in a new task.
     */
    public static void startActivity(Context context, Class<?> activityClass, IntentExtras extras) {
        Intent intent = (extras == null ? new IntentExtras() : extras).applyTo(new Intent(context, activityClass));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityFromApp(Class<?> activityClass, IntentExtras extras) {
        startActivity(App.getContext(), activityClass, extras);
    }

    /**
     * Closes the screen and opens it again, so that it is built anew (for example in a new theme).
     */
    public static void restartActivity(Activity activity, IntentExtras extras) {
        if (activity == null) return;
        Intent intent = (extras == null ? new IntentExtras() : extras).applyTo(new Intent(activity, activity.getClass()));
        activity.finish();
        activity.startActivity(intent);
    }

    /**
     * Runs the action once after each install or update of the app, on the thread of the caller.
     */
    public static void runIfNeeded(Context context, Runnable runnable) {
        int currentVersion = getAppVersion(context);
        if (SharedPrefs.getInt(context, "runifneededversion", -1) == currentVersion) return;
        SharedPrefs.setInt(context, "runifneededversion", currentVersion);
        runnable.run();
    }

    /**
     * Whether a permission result grants every permission asked for, whatever the request code.
     * With notifyIfDenied the user is told which were denied.
     */
    public static boolean checkPermissionResults(Context context, int requestCode, String[] permissions, int[] grantResults, boolean notifyIfDenied) {
        if (grantResults == null || grantResults.length == 0) return false;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions != null && i < permissions.length ? permissions[i] : "?");
            }
        }
        if (denied.isEmpty()) return true;
        if (notifyIfDenied && context != null) {
            showToastLong(context, "Permission denied: " + join(denied, ", "));
        }
        return false;
    }

    /**
     * True when the permission is granted; otherwise it is asked for with the request code (the
     * answer reaches the activity's onRequestPermissionsResult) and false is returned.
     */
    public static boolean checkOrRequestPermission(Activity activity, int requestCode, String permission) {
        if (hasPermission(activity, permission)) return true;
        if (activity != null) ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * True when all the permissions are granted; otherwise the missing ones are asked for and
     * false is returned.
     */
    public static boolean checkOrRequestPermissions(Activity activity, String... permissions) {
        if (hasPermissions(activity, permissions)) return true;
        requestPermissions(activity, permissions);
        return false;
    }

    public static boolean isAccessibilityServiceEnabled() {
        Context context = App.getContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }

    /**
     * Whether the user let the app read app usage (Settings > Usage access).
     */
    public static boolean hasUsageStatsPermission() {
        Context context = App.getContext();
        android.app.AppOpsManager appOps = (android.app.AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) return false;
        int mode = appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == android.app.AppOpsManager.MODE_ALLOWED;
    }

    public static Intent getUsageStatsSettingsIntent() {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    public static boolean hasReadLogsPermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_LOGS);
    }

    /**
     * Whether the device can be a Wi-Fi hotspot (the tethering setting is there).
     */
    public static boolean isHotspotSupported() {
        Context context = App.getContext();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    /**
     * The contacts data with e-mail rows, or null where the app may not read contacts.
     */
    public static Uri getEmailContactsUri() {
        if (!hasPermission(App.getContext(), Manifest.permission.READ_CONTACTS)) return null;
        return android.provider.ContactsContract.Data.CONTENT_URI;
    }

    /**
     * The rows of the query, each as a map of the asked columns to their text; no rows on failure.
     */
    public static ArrayList<HashMap<String, String>> queryContentProvider(Context context, Uri uri, String selection, String[] selectionArgs, String[] columns) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null)) {
            if (cursor == null) return rows;
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    row.put(column, index < 0 ? null : cursor.getString(index));
                }
                rows.add(row);
            }
        } catch (RuntimeException e) {
            logException(e);
        }
        return rows;
    }

    /**
     * The items, each turned into text by the transformer, with the separator between them.
     */
    public static String joinTransformed(Collection<?> items, String separator, Transformer transformer) {
        if (items == null) return "";
        ArrayList<Object> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(transformer.call(item));
        }
        return join(texts, separator);
    }

    public static Intent getOpenUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static String getHelpUrl(String page) {
        return getWebsiteUrl("help/" + page);
    }

    public static void openGooglePlusCommunity(Context context) {
        openUrl(context, getWebsiteUrl("community"));
    }

    /**
     * This app's version name, or "" when it can't be read.
     */
    public static String getVersionName() {
        Context context = App.getContext();
        String name = getAppVersionName(context, context.getPackageName());
        return name == null ? "" : name;
    }

    /**
     * Opens the user's e-mail app with a new message to the app's support address.
     */
    public static void sendEmail(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastLong(context, "No e-mail app to send: " + subject);
        }
    }

    private static final String SUPPORT_EMAIL = "support@apps.example";

    /**
     * Receives the events of the class that postEvent posts under the tag, on the main thread,
     * until the receiver (given to onRegistered) is unregistered with unregisterReceiver.
     */
    public static <T> BroadcastReceiver registerReceiverForEvent(Context context, String tag, Consumer<BroadcastReceiver> onRegistered, Consumer<T> onEvent, Class<T> eventClass) {
        EventReceiver receiver = new EventReceiver(new EventForwarder<>(onEvent, eventClass));
        EventBus.getDefault().register(receiver.forwarder);
        if (onRegistered != null) onRegistered.accept(receiver);
        IntentFilter filter = new IntentFilter(tag);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    /**
     * Hands the bus events of one class to the consumer of registerReceiverForEvent.
     */
    public static class EventForwarder<T> {
        private final Consumer<T> onEvent;
        private final Class<T> eventClass;

        EventForwarder(Consumer<T> onEvent, Class<T> eventClass) {
            this.onEvent = onEvent;
            this.eventClass = eventClass;
        }

        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(Object event) {
            if (eventClass.isInstance(event)) onEvent.accept(eventClass.cast(event));
        }
    }

    /**
     * The receiver of registerReceiverForEvent: unregistering it also takes its forwarder off the
     * bus.
     */
    private static class EventReceiver extends BroadcastReceiver {
        final EventForwarder<?> forwarder;

        EventReceiver(EventForwarder<?> forwarder) {
            this.forwarder = forwarder;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    //endregion
    //region Used by the SMS screens and jobs

    /**
     * Orders a and b by the key the transformer gives for each: nulls (an item or its key) come
     * last, and descending reverses the order of the keys.
     */
    @SuppressWarnings("unchecked")
    public static int compareByKey(Object a, Object b, boolean descending, Transformer keyGetter) {
        Comparable keyA = a == null ? null : (Comparable) keyGetter.call(a);
        Comparable keyB = b == null ? null : (Comparable) keyGetter.call(b);
        if (keyA == null) return keyB == null ? 0 : 1;
        if (keyB == null) return -1;
        int result = keyA.compareTo(keyB);
        return descending ? -result : result;
    }

    /**
     * Queries the content provider and adds one new itemClass object per row to the collection:
     * each of its public String fields named like a column gets that column's text. Null columns
     * mean all of them. The collection is returned, unchanged when the query fails.
     */
    @SuppressWarnings("unchecked")
    public static <T, C extends Collection<T>> C queryToCollection(Context context, C collection, Class<T> itemClass, Uri uri, String selection, String[] selectionArgs, String[] columns) {
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null)) {
            if (cursor == null) return collection;
            String[] names = cursor.getColumnNames();
            java.lang.reflect.Field[] fields = new java.lang.reflect.Field[names.length];
            for (int i = 0; i < names.length; i++) {
                try {
                    java.lang.reflect.Field field = itemClass.getField(names[i]);
                    if (field.getType() == String.class) fields[i] = field;
                } catch (NoSuchFieldException ignored) {
                }
            }
            while (cursor.moveToNext()) {
                T item = itemClass.getDeclaredConstructor().newInstance();
                for (int i = 0; i < names.length; i++) {
                    if (fields[i] != null) fields[i].set(item, cursor.getString(i));
                }
                collection.add(item);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            logException(e);
        }
        return collection;
    }

    private static final java.util.Set<String> runningUniqueTasks = new java.util.HashSet<>();

    /**
     * Runs the task on this thread unless a task with the same key is running right now, in which
     * case it is skipped. Returns whether it ran.
     */
    public static boolean runUniqueTask(Context context, String key, Runnable task) {
        synchronized (runningUniqueTasks) {
            if (!runningUniqueTasks.add(key)) {
                Log.d(TAG, "Task already running: " + key);
                return false;
            }
        }
        try {
            task.run();
            return true;
        } finally {
            synchronized (runningUniqueTasks) {
                runningUniqueTasks.remove(key);
            }
        }
    }

    /**
     * Calls back once with the message that arrives as the action's result (see sendResult),
     * parsed as messageClass, then stops listening.
     */
    @SuppressWarnings("unchecked")
    public static <T> void waitForGcmMessage(Context context, String action, Action<T> onMessage, Class<T> messageClass) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final BroadcastReceiver[] registered = new BroadcastReceiver[1];
        registered[0] = registerReceiver(appContext, action, null, extras -> {
            unregisterReceiver(appContext, registered[0]);
            onMessage.run(fromJsonPayload(extras.getString(EXTRA_JSON_PAYLOAD), messageClass));
        });
    }

    //endregion
}

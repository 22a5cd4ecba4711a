package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URISyntaxException;
import java.util.Random;

/**
 * Replacement for the helper class that the automation host (Tasker) gives plug-in authors to copy
 * into their plug-ins; no registry serves it. It holds only the members this app calls, with the
 * extra and bundle key names of the host's public plug-in protocol.
 */
public class TaskerPlugin {
    private static final String BASE_KEY = "net.dinglisch.android.tasker";
    private static final String EXTRAS_PREFIX = BASE_KEY + ".extras.";

    /**
     * Bundle of variables ("%name" to value) that the plug-in hands back to the host.
     */
    public static final String EXTRA_VARIABLES_BUNDLE = EXTRAS_PREFIX + "VARIABLES";
    private static final String BUNDLE_KEY_RELEVANT_VARIABLES = BASE_KEY + ".RELEVANT_VARIABLES";
    private static final String BUNDLE_KEY_ENCODING_JSON_KEYS = BASE_KEY + ".JSON_ENCODED_KEYS";
    private static final String EXTRA_HINTS_BUNDLE = EXTRAS_PREFIX + "HINTS";
    private static final String BUNDLE_KEY_HINT_TIMEOUT_MS = BASE_KEY + ".hints.TIMEOUT";

    private static Random random;

    public enum Encoding {JSON}

    /**
     * Variables the configured plug-in offers the host, one "%name\nLabel\nDescription" line each.
     */
    public static void addRelevantVariableList(Intent resultIntent, String[] variableNames) {
        resultIntent.putExtra(BUNDLE_KEY_RELEVANT_VARIABLES, variableNames);
    }

    /**
     * The host's own variables that it passed to the edit screen; empty when it passed none.
     */
    public static String[] getRelevantVariableList(Bundle fromHostExtras) {
        String[] variables = fromHostExtras == null ? null : fromHostExtras.getStringArray(BUNDLE_KEY_RELEVANT_VARIABLES);
        return variables == null ? new String[0] : variables;
    }

    public static void addVariableBundle(Bundle resultExtras, Bundle variables) {
        resultExtras.putBundle(EXTRA_VARIABLES_BUNDLE, variables);
    }

    /**
     * Asks the host to encode the values it puts into these keys of the plug-in bundle.
     */
    public static void setKeyEncoding(Bundle pluginBundle, String[] keys, Encoding encoding) {
        if (encoding == Encoding.JSON) {
            pluginBundle.putString(BUNDLE_KEY_ENCODING_JSON_KEYS, joinKeys(keys));
        }
    }

    private static String joinKeys(String[] keys) {
        StringBuilder joined = new StringBuilder();
        for (String key : keys) {
            if (joined.length() > 0) joined.append(' ');
            joined.append(key);
        }
        return joined.toString();
    }

    private static int getRandomId() {
        if (random == null) random = new Random();
        return random.nextInt(Integer.MAX_VALUE);
    }

    public static class Setting {
        private static final String BUNDLE_KEY_VARIABLE_REPLACE_STRINGS = EXTRAS_PREFIX + "VARIABLE_REPLACE_KEYS";
        private static final String EXTRA_REQUESTED_TIMEOUT = EXTRAS_PREFIX + "REQUESTED_TIMEOUT";
        private static final String EXTRA_PLUGIN_COMPLETION_INTENT = EXTRAS_PREFIX + "COMPLETION_INTENT";
        private static final String EXTRA_RESULT_CODE = EXTRAS_PREFIX + "RESULT_CODE";

        public static final int RESULT_CODE_OK = -1;
        public static final int RESULT_CODE_FAILED = 2;

        /**
         * How long the host should wait for the action to finish; 0 means it does not wait.
         */
        public static void requestTimeoutMS(Intent resultIntent, int timeoutMS) {
            resultIntent.putExtra(EXTRA_REQUESTED_TIMEOUT, timeoutMS);
        }

        /**
         * Keys of the plug-in bundle in which the host replaces its variables before firing.
         */
        public static void setVariableReplaceKeys(Bundle pluginBundle, String[] keys) {
            if (keys.length == 0) {
                pluginBundle.remove(BUNDLE_KEY_VARIABLE_REPLACE_STRINGS);
            } else {
                pluginBundle.putString(BUNDLE_KEY_VARIABLE_REPLACE_STRINGS, joinKeys(keys));
            }
        }

        /**
         * Tells a waiting host that the action ended: broadcasts its completion intent with the
         * result code and the variables. False when the host did not wait for this action.
         */
        public static boolean signalFinish(Context context, Intent originalFireIntent, int resultCode, Bundle vars) {
            String completionIntentString = originalFireIntent == null ? null : originalFireIntent.getStringExtra(EXTRA_PLUGIN_COMPLETION_INTENT);
            if (completionIntentString == null) return false;
            try {
                Intent completionIntent = Intent.parseUri(completionIntentString, Intent.URI_INTENT_SCHEME);
                completionIntent.putExtra(EXTRA_RESULT_CODE, resultCode);
                if (vars != null) completionIntent.putExtra(EXTRA_VARIABLES_BUNDLE, vars);
                context.sendBroadcast(completionIntent);
                return true;
            } catch (URISyntaxException e) {
                return false;
            }
        }

        /**
         * The time the host will wait for this action, or -1 when it gave none.
         */
        public static int getHintTimeoutMS(Bundle extrasFromHost) {
            Bundle hints = extrasFromHost == null ? null : extrasFromHost.getBundle(EXTRA_HINTS_BUNDLE);
            if (hints == null || !hints.containsKey(BUNDLE_KEY_HINT_TIMEOUT_MS)) return -1;
            return hints.getInt(BUNDLE_KEY_HINT_TIMEOUT_MS);
        }
    }

    public static class Condition {
        public static final int RESULT_CONDITION_SATISFIED = 16;
        public static final int RESULT_CONDITION_UNSATISFIED = 17;
    }

    public static class Event {
        private static final String PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY = BASE_KEY + ".MESSAGE_ID";
        private static final String EXTRA_PASS_THROUGH_DATA = EXTRAS_PREFIX + "PASS_THROUGH_DATA";

        public static Bundle retrievePassThroughData(Intent fromHostIntent) {
            return fromHostIntent == null ? null : fromHostIntent.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
        }

        /**
         * The id of the request this query answers, or -1 when there is none.
         */
        public static int retrievePassThroughMessageID(Intent fromHostIntent) {
            Bundle passThrough = retrievePassThroughData(fromHostIntent);
            if (passThrough == null || !passThrough.containsKey(PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY)) return -1;
            return passThrough.getInt(PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY);
        }

        public static void addPassThroughData(Intent requestQueryIntent, Bundle data) {
            Bundle passThrough = getOrCreatePassThroughBundle(requestQueryIntent);
            passThrough.putAll(data);
        }

        /**
         * Gives the request a new random id, which the host hands back with the query.
         */
        public static int addPassThroughMessageID(Intent requestQueryIntent) {
            int id = getRandomId();
            getOrCreatePassThroughBundle(requestQueryIntent).putInt(PASS_THROUGH_BUNDLE_MESSAGE_ID_KEY, id);
            return id;
        }

        private static Bundle getOrCreatePassThroughBundle(Intent intent) {
            Bundle passThrough = intent.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
            if (passThrough == null) {
                passThrough = new Bundle();
                intent.putExtra(EXTRA_PASS_THROUGH_DATA, passThrough);
            }
            return passThrough;
        }
    }
}

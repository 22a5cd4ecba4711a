package replacement.automation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * A replacement of the automation app (a Tasker-compatible plug-in host) and of the AutoApps hub app, which load
 * this app as a plug-in on a phone: it sends the intents those apps send (edit, fire, query, the hub's enable,
 * licence and compatibility broadcasts) and reads what comes back, under Robolectric. Robolectric records the
 * services the app starts without running them; the host runs the plug-in's ones as Android would.
 */
public final class AutomationHost {
    public static final String A = "com.twofortyfouram.locale.intent.action.";
    public static final String X = "com.twofortyfouram.locale.intent.extra.";
    public static final String T = "net.dinglisch.android.tasker.";
    private static final String PLUGIN = "com.fenvolia.join.tasker.";
    private static final String DONE = "replacement.automation.ACTION_DONE";
    /** The capabilities this host claims: variables, var-replace, relevant vars, synchronous, pass-through, JSON. */
    private static final int CAPABILITIES = 255;

    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Intent> requests = new CopyOnWriteArrayList<>();
    private final List<Intent> completions = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            (DONE.equals(intent.getAction()) ? completions : requests).add(intent);
        }
    };

    public AutomationHost() {
        // the user let the app draw over other apps, which the plug-in asks for to start its screens from the background
        ShadowSettings.setCanDrawOverlays(true);
        IntentFilter filter = new IntentFilter(A + "REQUEST_QUERY");
        filter.addAction(DONE);
        app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public void close() {
        app.unregisterReceiver(receiver);
    }

    /** What a config screen gave back: its result code, bundle, blurb, requested timeout and relevant variables. */
    public static final class Config {
        public int resultCode;
        public Bundle bundle;
        public String blurb;
        public int timeout;
        public String[] relevantVariables;
    }

    /** How a fired action or a queried condition ended: the result code and the plug-in's variables. */
    public static final class Result {
        public int resultCode;
        public Bundle variables;

        public String var(String name) {
            return variables == null ? null : variables.getString(name);
        }
    }

    /**
     * Opens the plug-in's config screen as the host does (previous bundle when editing), types the given values into
     * its preferences as the user would, leaves it with the back key and reads the result.
     */
    public Config edit(String configActivity, String action, Bundle previous, Map<String, Object> typed) throws Exception {
        Intent intent = new Intent(action).setClassName(app, PLUGIN + "activity." + configActivity)
                .putExtra(T + "extras.HOST_CAPABILITIES", CAPABILITIES)
                .putExtra(X + "BREADCRUMB", "Task > Action");
        if (previous != null) intent.putExtra(X + "BUNDLE", previous);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        PreferenceActivity screen = (PreferenceActivity) controller.get();
        for (Map.Entry<String, Object> value : typed.entrySet()) {
            type(screen.findPreference(value.getKey()), value.getKey(), value.getValue());
        }
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (!screen.isFinishing() && asked != null) {
            // the user allows what the screen asks for (notifications, the host's command permission)
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            ShadowLooper.idleMainLooper();
        }
        Config config = new Config();
        config.resultCode = shadow.getResultCode();
        Intent data = shadow.getResultIntent();
        if (data != null) {
            config.bundle = data.getBundleExtra(X + "BUNDLE");
            config.blurb = data.getStringExtra(X + "BLURB");
            config.timeout = data.getIntExtra(T + "extras.REQUESTED_TIMEOUT", -1);
            config.relevantVariables = data.getStringArrayExtra(T + "RELEVANT_VARIABLES");
        }
        controller.pause().stop().destroy();
        return config;
    }

    /** A value for edit() that taps the preference (a button of the screen) instead of typing into it. */
    public static final Object CLICK = new Object();

    private static void type(Preference preference, String key, Object value) {
        if (preference == null) throw new IllegalArgumentException("No setting " + key + " on the screen");
        if (value == CLICK) preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        else if (preference instanceof CheckBoxPreference) ((CheckBoxPreference) preference).setChecked((Boolean) value);
        else if (preference instanceof MultiSelectListPreference) ((MultiSelectListPreference) preference).setValues(new HashSet<>((List<String>) value));
        else if (preference instanceof ListPreference) ((ListPreference) preference).setValue((String) value);
        else if (preference instanceof EditTextPreference) ((EditTextPreference) preference).setText((String) value);
        else throw new IllegalArgumentException("Can't type into " + key);
    }

    /**
     * Fires a configured action as an ordered broadcast, with a completion intent, after replacing the host's
     * variables in the bundle's variable-replace keys; waits up to timeoutMs for the completion.
     */
    public Result fire(Bundle config, Map<String, String> hostVariables, int timeoutMs) throws InterruptedException {
        return awaitCompletion(startFire(config, hostVariables, timeoutMs), timeoutMs);
    }

    /** Fires the action without waiting; returns what awaitCompletion takes. */
    public int startFire(Bundle config, Map<String, String> hostVariables, int timeoutMs) {
        Bundle bundle = replaceVariables(config, hostVariables);
        Bundle hints = new Bundle();
        hints.putInt(T + "hints.TIMEOUT", timeoutMs);
        Intent fire = new Intent(A + "FIRE_SETTING").setClassName(app, PLUGIN + "broadcastreceiver.BroadcastReceiverFire")
                .putExtra(X + "BUNDLE", bundle)
                .putExtra(T + "extras.HOST_CAPABILITIES", CAPABILITIES)
                .putExtra(T + "extras.HINTS", hints)
                .putExtra(T + "extras.COMPLETION_INTENT", new Intent(DONE).setPackage(app.getPackageName()).toUri(Intent.URI_INTENT_SCHEME));
        int index = completions.size();
        app.sendOrderedBroadcast(fire, null, null, null, 0, null, null);
        return index;
    }

    /** Waits (running Android's part meanwhile) for the completion of a fired action; null when it doesn't come. */
    public Result awaitCompletion(int index, int timeoutMs) throws InterruptedException {
        if (!waitFor(() -> completions.size() > index, timeoutMs + 5000)) return null;
        Intent done = completions.get(index);
        Result result = new Result();
        result.resultCode = done.getIntExtra(T + "extras.RESULT_CODE", 0);
        result.variables = done.getBundleExtra(T + "extras.VARIABLES");
        return result;
    }

    /** The host's replacement of %vars in the keys the plug-in named. */
    private static Bundle replaceVariables(Bundle config, Map<String, String> hostVariables) {
        Bundle bundle = new Bundle(config);
        String keys = bundle.getString(T + "extras.VARIABLE_REPLACE_KEYS");
        if (keys == null || hostVariables == null) return bundle;
        for (String key : keys.split(" ")) {
            String text = bundle.getString(key);
            if (text == null) continue;
            for (Map.Entry<String, String> variable : hostVariables.entrySet()) {
                text = text.replace(variable.getKey(), variable.getValue());
            }
            bundle.putString(key, text);
        }
        return bundle;
    }

    /** Queries a condition or event as an ordered broadcast (with the pass-through data of a request, if any). */
    public Result query(Bundle config, Bundle passThrough) {
        Intent query = new Intent(A + "QUERY_CONDITION").setClassName(app, PLUGIN + "broadcastreceiver.BroadcastReceiverQuery")
                .putExtra(X + "BUNDLE", config)
                .putExtra(T + "extras.HOST_CAPABILITIES", CAPABILITIES);
        if (passThrough != null) query.putExtra(T + "extras.PASS_THROUGH_DATA", passThrough);
        Result result = new Result();
        app.sendOrderedBroadcast(query, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.resultCode = getResultCode();
                Bundle extras = getResultExtras(false);
                result.variables = extras == null ? null : extras.getBundle(T + "extras.VARIABLES");
            }
        }, null, 0, null, null);
        ShadowLooper.idleMainLooper();
        return result;
    }

    /**
     * Waits for the plug-in's next request to query the instances of the given config screen, and queries each
     * given instance with the request's pass-through data, as the host does.
     */
    public List<Result> queryOnRequest(String configActivity, Bundle... configs) throws InterruptedException {
        String activity = PLUGIN + "activity." + configActivity;
        Intent request = null;
        for (int round = 0; round < 250 && request == null; round++) {
            runPluginServices();
            ShadowLooper.idleMainLooper();
            for (Intent candidate : requests) {
                if (activity.equals(candidate.getStringExtra(X + "ACTIVITY"))) {
                    request = candidate;
                    break;
                }
            }
            if (request == null) Thread.sleep(20);
        }
        if (request == null) return null;
        requests.remove(request);
        List<Result> results = new ArrayList<>();
        for (Bundle config : configs) {
            results.add(query(config, request.getBundleExtra(T + "extras.PASS_THROUGH_DATA")));
        }
        return results;
    }

    /** Forgets the requests the plug-in made so far. */
    public void clearRequests() {
        requests.clear();
    }

    // The AutoApps hub app's part

    private static final String HUB = "com.fenvolia.autoapps.";
    private static final String HUB_EXAMPLE = "com.example.autoapps.";

    /** The hub enables or disables the app (its AppEnableActivity component). */
    public void hubEnable(boolean enable) {
        sendToHubReceiver(new Intent(HUB + "ACTION_ENABLE_DISABLE_APP").putExtra(HUB + "EXTRA_ENABLE_DISABLE", enable));
    }

    /** The hub answers the app's licence check. */
    public void hubLicenceResponse(boolean licensed) {
        sendToHubReceiver(new Intent(HUB + "ACTION_CHECK_AUTOAPPS_LICENSE_RESPONSE").putExtra(HUB + "EXTRA_IS_LICENSED", licensed));
    }

    /** The hub asks for compatibility; returns the app's answer (package name, unlocked), or null. */
    public Intent hubQueryCompatibility() {
        List<Intent> answers = new CopyOnWriteArrayList<>();
        BroadcastReceiver answer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        };
        app.registerReceiver(answer, new IntentFilter(HUB_EXAMPLE + "ACTION_RESPONSE_COMPATIBILITY"), Context.RECEIVER_EXPORTED);
        sendToHubReceiver(new Intent(HUB_EXAMPLE + "ACTION_QUERY_COMPATIBILITY"));
        app.unregisterReceiver(answer);
        return answers.isEmpty() ? null : answers.get(0);
    }

    private void sendToHubReceiver(Intent intent) {
        app.sendBroadcast(intent.setComponent(new ComponentName(app, "com.fenvolia.autoapps.BroadcastReceiverAutoApps")));
        ShadowLooper.idleMainLooper();
    }

    /** The plug-in's checks of its AutoApps licence, sent to the hub app. */
    public List<Intent> licenceChecksSentToHub() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((HUB + "ACTION_CHECK_AUTOAPPS_LICENSE").equals(intent.getAction())) sent.add(intent);
        }
        return sent;
    }

    // Android's part: the services that the plug-in starts

    private static final String BLANK_ACTIVITY = "com.fenvolia.reactive.ActivityBlankRx";

    /**
     * Runs the plug-in's services (fire, long-running action, generic action) that the app has started, and the
     * blank activity its actions start.
     */
    public void runPluginServices() {
        Intent started;
        List<Intent> others = new ArrayList<>();
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            if (name.startsWith(PLUGIN) || name.equals("com.fenvolia.common.genericactions.ServiceGenericActions")) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> service = (Class<? extends Service>) Class.forName(name);
                    Robolectric.buildService(service, started).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                others.add(started);
            }
        }
        // services of other parts of the app stay recorded for whoever runs them
        for (Intent other : others) app.startService(other);
        // the blank activity in which the app's actions run their prompts
        Intent activity = shadowOf(app).peekNextStartedActivity();
        if (activity != null && activity.getComponent() != null && BLANK_ACTIVITY.equals(activity.getComponent().getClassName())) {
            shadowOf(app).getNextStartedActivity();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> blank = (Class<? extends Activity>) Class.forName(BLANK_ACTIVITY);
                Robolectric.buildActivity(blank, activity).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper and the plug-in's services until the condition holds, for about rounds * 20 ms at most. */
    public boolean waitFor(Supplier<Boolean> condition, int timeoutMs) throws InterruptedException {
        for (int i = 0; i < timeoutMs / 20; i++) {
            runPluginServices();
            ShadowLooper.idleMainLooper();
            if (condition.get()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}

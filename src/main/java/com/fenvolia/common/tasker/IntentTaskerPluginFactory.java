/*
 * Abstract factory that turns Android intents into typed plugin objects; it can also rebuild one
 * from an intent URI stored in shared preferences.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.LogLevels;
import com.fenvolia.common.SharedPrefs;

import java.net.URISyntaxException;

public abstract class IntentTaskerPluginFactory<TIntent extends IntentTaskerPlugin> {
    protected Context context;

    public IntentTaskerPluginFactory(Context context) {
        this.context = context;
    }

    public abstract TIntent get(Intent intent);

    /**
     * Both flags are ignored here and the call goes to the single-argument get.
     */
    public TIntent get(Intent intent, boolean notFromAction, boolean sharedPrefsEventUri) {
        return get(intent);
    }

    public TIntent getFromPref(String prefKey) {
        String eventString = SharedPrefs.getString2(context, prefKey);
        if (eventString != null) {
            try {
                // Flag 1 is Intent.URI_INTENT_SCHEME.
                Intent eventIntent = Intent.parseUri(eventString, 1);
                if (eventIntent != null) {
                    String extraKey = context.getString(LogLevels.extraKeyRes);
                    // Writes the extra's current string value back through setTaskerValue before
                    // the intent is handed on.
                    IntentTaskerPlugin.setTaskerValue(eventIntent, extraKey, eventIntent.getStringExtra(extraKey));
                    return getFromRegularIntent(eventIntent);
                }
            } catch (URISyntaxException e) {
                // A malformed stored URI is logged and falls through to return null, as a missing
                // preference does.
                com.fenvolia.common.Util.logException(context, e);
            }
        }

        return null;
    }

    /**
     * Returns null by default, so getFromPref yields null unless a subclass overrides this.
     */
    public TIntent getFromRegularIntent(Intent intent) {
        return null;
    }
}

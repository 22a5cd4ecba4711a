package com.fenvolia.common;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents the app starts for the user.
 */
public abstract class IntentHelper {
    /**
     * Views the URL in the app that handles it, as a new task.
     */
    public static Intent getIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the app's page in the app store, to install it.
     */
    public static Intent getInstallIntent(String packageName) {
        return getIntent("market://details?id=" + packageName);
    }
}

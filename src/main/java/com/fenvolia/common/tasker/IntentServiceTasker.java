package com.fenvolia.common.tasker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common8.NotificationInfo;

/**
 * A service that handles the automation app's plug-in intents one at a time; the subclass's
 * factory turns each intent into its plug-in. Started as a foreground service (Android 8 and up),
 * it shows its notification at once.
 */
public abstract class IntentServiceTasker<T extends IntentTaskerPlugin> extends IntentService {
    private IntentTaskerPluginFactory<T> factory;

    public IntentServiceTasker(String name) {
        super(name);
    }

    protected abstract IntentTaskerPluginFactory<T> getIntentFactory(Context context);

    protected IntentTaskerPluginFactory<T> getIntentFactoryNotNull() {
        if (factory == null) factory = getIntentFactory(this);
        return factory;
    }

    protected abstract String getForegroundTitle();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInfo.startForegroundServiceIfNeeded(this, getForegroundTitle(), null);
        return super.onStartCommand(intent, flags, startId);
    }
}

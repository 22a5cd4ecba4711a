package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity class to start and the extras to start it with; the extras may be null.
 */
public final class ActivityLaunchParams {
    private final Class<?> activityClass;
    private final Bundle extras;

    public ActivityLaunchParams(Class<?> activityClass, Bundle extras) {
        this.activityClass = activityClass;
        this.extras = extras;
    }

    Intent createIntent(Context context) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}

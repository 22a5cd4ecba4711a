package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An activity to start for a result, the request code, how the result intent becomes the value
 * emitted (it gets null when the result is not RESULT_OK) and the activity options to start with.
 */
public final class ActivityResultRequest<T> {
    private final int requestCode;
    private final ActivityLaunchParams launchParams;
    private final Function1<? super Intent, ? extends T> resultMapper;
    private final Bundle options;

    // Default-argument constructor: bit 8 of the mask replaces options with null.
    public ActivityResultRequest(int requestCode, ActivityLaunchParams launchParams, Function1<? super Intent, ? extends T> resultMapper, Bundle options, int mask, DefaultConstructorMarker marker) {
        this.requestCode = requestCode;
        this.launchParams = launchParams;
        this.resultMapper = resultMapper;
        this.options = (mask & 8) != 0 ? null : options;
    }

    int getRequestCode() {
        return requestCode;
    }

    ActivityLaunchParams getLaunchParams() {
        return launchParams;
    }

    Function1<? super Intent, ? extends T> getResultMapper() {
        return resultMapper;
    }

    Bundle getOptions() {
        return options;
    }
}

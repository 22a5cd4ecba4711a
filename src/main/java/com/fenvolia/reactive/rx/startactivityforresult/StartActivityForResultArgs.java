package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

/**
 * What StartActivityForResult starts, with which request code, and how the result intent becomes the
 * value emitted. The transformer gets null when the result is not RESULT_OK.
 */
public final class StartActivityForResultArgs<T> {
    private final int requestCode;
    private final IntentStarter starter;
    private final Function1<? super Intent, ? extends T> transformer;

    public StartActivityForResultArgs(int requestCode, IntentStarter starter, Function1<? super Intent, ? extends T> transformer) {
        this.requestCode = requestCode;
        this.starter = starter;
        this.transformer = transformer;
    }

    int getRequestCode() {
        return requestCode;
    }

    IntentStarter getStarter() {
        return starter;
    }

    Function1<? super Intent, ? extends T> getTransformer() {
        return transformer;
    }
}

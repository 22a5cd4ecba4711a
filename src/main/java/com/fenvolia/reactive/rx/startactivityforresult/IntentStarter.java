package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;

/**
 * The intent that StartActivityForResult starts.
 */
public final class IntentStarter {
    private final Intent intent;

    public IntentStarter(Intent intent) {
        this.intent = intent;
    }

    Intent getIntent() {
        return intent;
    }
}

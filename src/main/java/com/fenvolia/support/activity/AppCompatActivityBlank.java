package com.fenvolia.support.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common.ThemeResourceId;
import com.fenvolia.common.Util;

import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.SingleSubject;

/**
 * A blank, see-through AppCompat activity that background code starts to get a live activity for
 * AppCompat dialogs and prompts; the caller finishes it when done.
 */
public class AppCompatActivityBlank extends AppCompatActivity {
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * The caller of getActivity that waits for the instance it started.
     */
    private static SingleSubject<AppCompatActivityBlank> waiting;

    /**
     * Starts the activity and waits (off the main thread) until it is created. Null when it did not
     * come up within 10 seconds.
     */
    public static synchronized AppCompatActivityBlank getActivity(Context context) {
        SingleSubject<AppCompatActivityBlank> created = SingleSubject.create();
        waiting = created;
        try {
            Intent intent = new Intent(context, AppCompatActivityBlank.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return created.timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).blockingGet();
        } catch (RuntimeException e) {
            Util.logException(e);
            return null;
        } finally {
            waiting = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeResourceId.blankActivityTheme);
        super.onCreate(savedInstanceState);
        SingleSubject<AppCompatActivityBlank> caller = waiting;
        if (caller != null) caller.onSuccess(this);
    }
}

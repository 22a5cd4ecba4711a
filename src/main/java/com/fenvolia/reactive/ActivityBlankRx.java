package com.fenvolia.reactive;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.fenvolia.common.App;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Blank, see-through activity that is started only to get a live Activity for work that needs one
 * (permission requests, startActivityForResult, dialogs). It reports itself to the caller that
 * started it and is finished when that caller's work is done. This is the Rx counterpart of
 * com.fenvolia.common.activity.ActivityBlank; RxTask and getWithActivity start it. Its theme is an
 * AppCompat one, which the AppCompat dialogs and Material views shown on it need.
 */
public class ActivityBlankRx extends AppCompatActivity {
    private static final String EXTRA_REQUEST_ID = "com.fenvolia.reactive.EXTRA_REQUEST_ID";

    private static final AtomicInteger lastRequestId = new AtomicInteger();

    /**
     * Callers waiting for the activity they started, keyed by the request id the activity's intent
     * carries, so that several callers can wait at once.
     */
    private static final Map<Integer, SingleEmitter<ActivityBlankRx>> waitingCallers = new ConcurrentHashMap<>();

    /**
     * Results that startForResult waits for, keyed by request code. Only touched on the main thread.
     */
    private final SparseArray<SingleEmitter<Instrumentation.ActivityResult>> pendingResults = new SparseArray<>();

    /**
     * Set when the work ended while something else covered this activity. It then finishes when it
     * comes back to the foreground, after the results of what covered it have arrived.
     */
    private boolean finishOnResume;

    /**
     * Starts a new instance and emits it on the main thread once it is created. Disposing before
     * then makes the instance finish as soon as it comes up.
     */
    static Single<ActivityBlankRx> start() {
        return Single.create(emitter -> {
            int requestId = lastRequestId.incrementAndGet();
            waitingCallers.put(requestId, emitter);
            emitter.setCancellable(() -> waitingCallers.remove(requestId));
            Context context = App.getContext();
            Intent intent = new Intent(context, ActivityBlankRx.class);
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            // The context is the application, not an Activity, and Android refuses such starts
            // without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /**
     * Starts the intent from this activity and emits its result when onActivityResult gets it for
     * requestCode. It fails if the activity is destroyed first.
     */
    public Single<Instrumentation.ActivityResult> startForResult(Intent intent, int requestCode, Bundle options) {
        return Single.<Instrumentation.ActivityResult>create(emitter -> {
            pendingResults.put(requestCode, emitter);
            startActivityForResult(intent, requestCode, options);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Finishes now if this activity is in the foreground. Otherwise (a permission dialog or a
     * started activity on top, or not resumed yet) it finishes when it is next resumed.
     */
    void finishWhenDone() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                finish();
            } else {
                finishOnResume = true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like ActivityBlank, show over the lock screen and turn the screen on, because the work
        // is often started from the background.
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        SingleEmitter<ActivityBlankRx> caller = waitingCallers.remove(getIntent().getIntExtra(EXTRA_REQUEST_ID, 0));
        // Nobody waits when the caller gave up or when Android recreates the activity; there is no
        // work for it then.
        if (caller == null || caller.isDisposed()) {
            finish();
            return;
        }
        caller.onSuccess(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SingleEmitter<Instrumentation.ActivityResult> result = pendingResults.get(requestCode);
        if (result != null) {
            pendingResults.remove(requestCode);
            result.onSuccess(new Instrumentation.ActivityResult(resultCode, data));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Waiting for a result that can no longer come would hang the caller.
        for (int i = 0; i < pendingResults.size(); i++) {
            pendingResults.valueAt(i).tryOnError(new IllegalStateException("The blank activity was closed before the result of request " + pendingResults.keyAt(i) + " came"));
        }
        pendingResults.clear();
    }
}

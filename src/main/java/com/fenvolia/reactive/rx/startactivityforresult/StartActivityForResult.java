package com.fenvolia.reactive.rx.startactivityforresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxActivityHelper;

import io.reactivex.Single;

import kotlin.jvm.functions.Function1;

/**
 * Starts an activity for a result from an ActivityBlankRx, which is finished once the result has
 * come.
 */
public abstract class StartActivityForResult {

    /**
     * Nothing starts until the result is subscribed.
     */
    public static <T> Single<T> start(StartActivityForResultArgs<T> args) {
        return startForResult(activity -> args.getStarter().getIntent(), args.getRequestCode(), null, args.getTransformer());
    }

    /**
     * The intent is made from the blank activity. A result other than RESULT_OK, such as a cancel,
     * reaches the transformer as a null intent.
     */
    static <T> Single<T> startForResult(Function1<? super ActivityBlankRx, ? extends Intent> intentFactory, int requestCode, Bundle options, Function1<? super Intent, ? extends T> transformer) {
        return RxActivityHelper.getWithActivity(activity ->
                activity.startForResult(intentFactory.invoke(activity), requestCode, options)
                        .map(result -> transformer.invoke(result.getResultCode() == Activity.RESULT_OK ? result.getResultData() : null)));
    }
}

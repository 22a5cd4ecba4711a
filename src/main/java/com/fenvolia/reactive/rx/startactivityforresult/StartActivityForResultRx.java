package com.fenvolia.reactive.rx.startactivityforresult;

import io.reactivex.Single;

/**
 * Starts the activity of an ActivityResultRequest for a result from an ActivityBlankRx.
 */
public abstract class StartActivityForResultRx {

    /**
     * Nothing starts until the result is subscribed.
     */
    public static <T> Single<T> startForResult(ActivityResultRequest<T> request) {
        return StartActivityForResult.startForResult(activity -> request.getLaunchParams().createIntent(activity), request.getRequestCode(), request.getOptions(), request.getResultMapper());
    }
}

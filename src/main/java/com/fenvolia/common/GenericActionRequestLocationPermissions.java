/*
 * Notification action that, from a blank activity run through RxTask, asks for background location
 * permission using the sentence given at construction, waiting with blockingGet until the request
 * completes; the second argument is an empty string.
 */
package com.fenvolia.common;

import android.content.Context;

import kotlin.Unit;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;

public final class GenericActionRequestLocationPermissions extends GenericAction{
    private final String fullSentence;

    public GenericActionRequestLocationPermissions(String fullSentence) {
        this.fullSentence = fullSentence;
    }

    @Override
    public void execute(Context context) {
        RxTask.runInActivity(given -> {
            ActivityBlankRx activityBlankRx = (ActivityBlankRx) given;
            AndroidUtils.requestBackgroundLocation(activityBlankRx, "", fullSentence).blockingGet();
            return Unit.INSTANCE;
        });
    }
}

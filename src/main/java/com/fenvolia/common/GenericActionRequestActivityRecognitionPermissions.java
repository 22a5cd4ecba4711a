/*
 * Notification action that opens a blank activity through RxTask and from it asks for
 * activity-recognition permission with a fixed reason phrase, blocking in that task until the
 * request's Single finishes.
 */
package com.fenvolia.common;

import android.content.Context;

import androidx.annotation.Keep;

import kotlin.Unit;

import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxTask;

@Keep
public final class GenericActionRequestActivityRecognitionPermissions extends GenericAction{
    @Override
    public void execute(Context context) {
        RxTask.runInActivity(given -> {
            ActivityBlankRx activityBlankRx = (ActivityBlankRx) given;
            AndroidUtils.requestActivityRecognition(activityBlankRx, "use the Activity Monitor").blockingGet();
            return Unit.INSTANCE;
        });
    }
}

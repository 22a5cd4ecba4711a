/*
 * Requests the overlay permission inside an RxTask and then cancels the notification tagged
 * "overlaypermissionsandroid10missing".
 */
package com.fenvolia.common.tasker;

import kotlin.Unit;

import android.content.Context;

import androidx.annotation.Keep;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.reactive.RxTask;

@Keep
public final class GenericActionShowOverlayPermission extends GenericAction {
    @Override
    public void execute(final Context context) {
        RxTask.executeWith(it -> {
            AndroidUtils.tryOrNull(null, () -> {
                // blockingGet holds the task until the permission request's Single finishes, so
                // the notification is cancelled only after the request is done.
                PreferenceActivitySingleKt.askForOverlayPermissionBecauseOfAndroid10Kt(it).blockingGet();
                return Unit.INSTANCE;
            });
            NotificationInfo.cancelNotification(context, "overlaypermissionsandroid10missing");
            return Unit.INSTANCE;
        });
    }
}

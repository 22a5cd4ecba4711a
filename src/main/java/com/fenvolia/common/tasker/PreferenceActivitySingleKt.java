/*
 * Activity helpers for the plugin preference screens. The overlay flow returns a Single that
 * completes at once when the permission is not needed. Otherwise it asks the user to confirm and
 * then opens the overlay settings screen with a fixed request code. handleOverlayPermissionResult
 * must be given that activity result so it can warn if the permission is still missing. Other
 * helpers build the runtime permission list and fill a multi-select list preference from mapped
 * input values.
 */
package com.fenvolia.common.tasker;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Intent;
import android.preference.MultiSelectListPreference;
import android.provider.Settings;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.Single;

import io.reactivex.disposables.Disposable;

import app.rx.RxExtensionsKt;

public final class PreferenceActivitySingleKt {
    /**
     * The settings launch and handleOverlayPermissionResult both use this request code, and a
     * result is only recognised when the two match.
     */
    private static final int overlayPermissionRequest = 31;

    public static final Single<Unit> askForOverlayPermissionBecauseOfAndroid10Kt(final Activity activity) {
        if (com.fenvolia.common.Util.isOverlayPermissionNotNeeded()) {
            return Single.just(Unit.INSTANCE);
        }

        return RxExtensionsKt.fromCallableOnBackground(() -> {
            // blockingGet waits inside the callable until the dialog is answered; anything but
            // TRUE, including null, counts as a refusal and only shows the warning.
            Boolean blockingGet = (Boolean) DialogRx.confirmWithContext(
                    activity,
                    "Android 10 Overlay Permission",
                    "Starting on Android 10 some AutoApps (like " + AndroidUtils.getAppName(activity) + ") require the permission to draw over other apps so that they can be started in the background.\n\nPlease enable the permission on the screen that appears after you click on 'OK'."
            ).blockingGet();

            if (!Boolean.TRUE.equals(blockingGet))
                PreferenceActivitySingleKt.showNotOkOverlayPermission(activity);
            else
                activity.startActivityForResult(com.fenvolia.common.Util.getOverlayPermissionIntent(), PreferenceActivitySingleKt.overlayPermissionRequest);

            return Unit.INSTANCE;
        });
    }

    public static final void askForOverlayPermissionBecauseOfAndroid10KtAndSubscribe(Activity activity) {
        // Subscribes with a null consumer, so the Unit result is dropped and the flow runs only
        // for its dialogs and the settings launch.
        RxExtensionsKt.subscribeWithConsumer(askForOverlayPermissionBecauseOfAndroid10Kt(activity), null);
    }

    public static final String[] getPermissionsToRequest(PreferenceActivitySingle<?> preferenceActivitySingle) {
        ArrayList permissions = new ArrayList();
        if (preferenceActivitySingle.shouldRequestTaskerCommandsPermission())
            permissions.add("net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND");
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions never ask
        // for it.
        if (AndroidVersion.isAtLeast(33)) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }

        // The activity can append its own permissions after the shared ones; if nothing is added
        // at all, the result is a zero-length array.
        preferenceActivitySingle.addPermissionsToRequest(permissions);
        return (String[]) permissions.toArray(new String[0]);
    }

    public static final void handleOverlayPermissionResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // The settings screen reports cancel even when granted, so the actual grant state is
        // checked. If the permission is still not granted for this request, the warning is shown.
        if (requestCode == overlayPermissionRequest && !Settings.canDrawOverlays(activity))
            showNotOkOverlayPermission(activity);
    }

    public static final <T> void setListPreferenceValues(MultiSelectListPreference multiSelectListPreference, T[] inputs, Function1 getValuesFunc) {
        if (multiSelectListPreference == null)
            return;

        // Each input is mapped once by getValuesFunc; a result that is not a ListPreferenceValue
        // fails the casts below with ClassCastException.
        int length = inputs.length;
        ArrayList values = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            values.add(getValuesFunc.invoke(inputs[i]));
        }

        // values is a collection, so collectionSizeOrDefault returns its size; the 10 applies only
        // to non-collections.
        ArrayList nameList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            nameList.add(((ListPreferenceValue) iterator.next()).getName());
        }
        String[] names = (String[]) nameList.toArray(new String[0]);
        ArrayList idList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
        Iterator idIterator = values.iterator();
        while (idIterator.hasNext()) {
            idList.add(((ListPreferenceValue) idIterator.next()).getId());
        }

        // Ids become the stored entry values and names the shown entries, both in input order, so
        // index i pairs the name and id of inputs[i].
        multiSelectListPreference.setEntryValues((CharSequence[]) ((String[]) idList.toArray(new String[0])));
        multiSelectListPreference.setEntries((CharSequence[]) names);
    }

    private static final Disposable showNotOkOverlayPermission(Activity activity) {
        // Warning dialog whose answer is not used; the subscription is returned as a Disposable.
        Single ok = DialogRx.confirm(activity, "Warning", AndroidUtils.getAppName(activity) + " may not work correctly without this permission");
        return RxExtensionsKt.subscribeWithConsumer(ok, null);
    }
}

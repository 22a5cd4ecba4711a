/*
 * Starts services in the way the Android level requires and caches the app's target SDK. The
 * target is read lazily, once, from the application info, and falls back to the device SDK when
 * there is no context or info. startServiceCompat and startServiceForTarget use
 * startForegroundService only when both the device and the target are at 26 or higher; the first
 * uses the cached target, the second the target in a given ApplicationInfo. startServiceRx wraps
 * the started component in a Single.
 */
package com.fenvolia.common8;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.fenvolia.common.App;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.RxActivityHelper;

public abstract class ServiceStarter {
    private static final kotlin.Lazy targetSdkLazy = kotlin.LazyKt.lazy(() -> {
        Context context = App.getInstance();
        ApplicationInfo applicationInfo = context != null ? context.getApplicationInfo() : null;
        return Integer.valueOf(applicationInfo != null ? applicationInfo.targetSdkVersion : AndroidVersion.sdkInt);
    });

    public static final int getTargetSdk() {
        return ((Number) targetSdkLazy.getValue()).intValue();
    }

    public static final boolean isOreoOrNewer(int i) {
        return i >= 26 && Build.VERSION.SDK_INT >= 26;
    }

    public static final ComponentName startServiceCompat(Context context, Intent intent) {
        ComponentName componentNameStartService;
        if (AndroidVersion.isAtLeastTargeting(26)) {
            componentNameStartService = context.startForegroundService(intent);
        } else {
            componentNameStartService = context.startService(intent);
        }
        return componentNameStartService;
    }

    public static final ComponentName startServiceForTarget(Context context, ApplicationInfo applicationInfo, Intent intent) {
        ComponentName componentNameStartService;
        // Unlike startServiceCompat, the target comes from the ApplicationInfo passed in, not from
        // the cached value.
        if (isOreoOrNewer(applicationInfo.targetSdkVersion)) {
            componentNameStartService = context.startForegroundService(intent);
        } else {
            componentNameStartService = context.startService(intent);
        }
        return componentNameStartService;
    }

    public static final io.reactivex.Single startServiceRx(Context context, Intent intent) {
        io.reactivex.Single result_m;
        if (AndroidVersion.isAtLeastTargeting(26)) {
            try {
                // A plain startService is tried first; on targets of 26 and up the platform can
                // throw IllegalStateException when the app is in the background.
                result_m = io.reactivex.Single.just(context.startService(intent));
            } catch (Exception e) {
                // Fall back to starting the service from a blank activity.
                result_m = RxActivityHelper.getWithActivity(activity -> startServiceWithActivity(context, intent, (ActivityBlankRx) activity));
            }
        } else {
            result_m = io.reactivex.Single.just(context.startService(intent));
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(result_m);
        return result_m;
    }

    private static final io.reactivex.Single startServiceWithActivity(Context context, Intent intent, ActivityBlankRx activityBlankRx) {
        return io.reactivex.Single.just(context.startService(intent));
    }
}

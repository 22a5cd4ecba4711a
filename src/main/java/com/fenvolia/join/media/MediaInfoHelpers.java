/*
 * Converts stored media entries into the form sent to clients, keeps a set of media-app names in a
 * string-set preference, and owns one publish subject through which client media updates are sent.
 * Conversion copies fields through a JSON round trip, fills in the app name, and then picks
 * artwork: a content-provider path when secure, otherwise the raw reference or a Base64 JPEG.
 * Items pushed onto the subject are debounced per package name for one second, and each surviving
 * item's reallySend completable is then started. The subject and its subscription are built on the
 * first call to getStoredMediaCache.
 */
package com.fenvolia.join.media;

import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.JsonKt;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.StringSetPreference;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpRequestHandlerContentProvider;

import kotlin.reflect.KProperty;

import app.rx.RxExtensionsKt;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public abstract class MediaInfoHelpers {
    /**
     * The preference delegate's getValue and setValue take a KProperty in the way a Kotlin
     * delegated property does. Index 0 is the only entry, and both the load and the save of the
     * media-app set use it.
     */
    static final KProperty[] propertyDelegates = {Reflection.property0(new PropertyReference0Impl(MediaInfoHelpers.class, "preferenceMediaApps", "getPreferenceMediaApps()Ljava/util/Set;", 1))};
    private static final StringSetPreference mediaAppsPreference = new StringSetPreference(null, null, "preferenceMediaAppssssss", 3, null);
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build exactly one
     * subject with one debounce subscription.
     */
    private static final Lazy cacheLazy = LazyKt.lazy(() -> {
        return createCache();
    });

    private static final Set loadPreferenceMediaApps() {
        return mediaAppsPreference.getValue(null, propertyDelegates[0]);
    }

    private static final String buildCacheKey(String prefix) {
        return prefix + "StoredMedia";
    }

    /**
     * The JSON round trip copies same-named fields into a fresh client object, so later edits to
     * the result do not touch storedMediaInfo. When the entry has no art of its own, the app icon
     * is used instead.
     */
    public static final MediaInfoForClients toClientInfo(StoredMediaInfo storedMediaInfo, boolean secure, boolean asBas64, boolean forContentUri) {
        MediaInfoForClients mediaInfoForClients = JsonUtils.getGson().fromJson(JsonKt.toJsonString(storedMediaInfo), MediaInfoForClients.class);
        mediaInfoForClients.setAppName((String) AndroidUtils.tryOrNull(null, () -> {
            return appNameOf(storedMediaInfo);
        }));
        String art = storedMediaInfo.getArt();
        if (art == null) {
            art = storedMediaInfo.getAppIcon();
        }
        // In secure mode asBas64 is ignored and the art goes to the content-provider helper.
        // Otherwise asBas64 becomes resolveArt's first argument, so Base64 encoding happens only
        // when that flag is true.
        mediaInfoForClients.setArt(secure ? HttpRequestHandlerContentProvider.Companion.getContentUriServerPath(art, forContentUri) : resolveArt(asBas64, art));
        return mediaInfoForClients;
    }

    private static final String appNameOf(StoredMediaInfo storedMediaInfo) {
        return storedMediaInfo.getAppName();
    }

    /**
     * Default-argument bridge. Bit 4 of mask resets asBas64 to false and bit 8 resets
     * forContentUri to false; when a bit is clear, the passed value is used. For example, mask 4
     * with asBas64=true still calls toClientInfo with asBas64=false. secure has no bit and is
     * always taken as given.
     */
    public static MediaInfoForClients toClientInfoOrDefault(StoredMediaInfo storedMediaInfo, boolean secure, boolean asBas64, boolean forContentUri, int mask, Object unused) {
        if ((mask & 4) != 0) {
            asBas64 = false;
        }
        if ((mask & 8) != 0) {
            forContentUri = false;
        }
        return toClientInfo(storedMediaInfo, secure, asBas64, forContentUri);
    }

    public static final Set<String> getPreferenceMediaApps2() {
        return loadPreferenceMediaApps();
    }

    public static final String getCacheKey(String prefix) {
        return buildCacheKey(prefix);
    }

    public static final PublishSubject getStoredMediaCache() {
        return getLazyCache();
    }

    public static final void setPreferenceMediaApps(Set set) {
        savePreferenceMediaApps(set);
    }

    private static final void savePreferenceMediaApps(Set set) {
        mediaAppsPreference.setValue(null, propertyDelegates[0], set);
    }

    private static final PublishSubject getLazyCache() {
        return (PublishSubject) cacheLazy.getValue();
    }

    /**
     * With the flag set, null or empty art gives null, and art starting with "http"
     * (case-sensitive) is returned unchanged. Anything else is loaded through ImageManager and
     * encoded as a JPEG Base64 string; a failed load gives null. With the flag clear, art is
     * returned as is, even when empty.
     */
    private static final String resolveArt(boolean forContentUri, String art) {
        if (forContentUri) {
            String base64 = null;
            if (art == null || art.length() == 0) {
                return null;
            }
            if (StringsKt.startsWith(art, "http", false)) {
                return art;
            }
            Bitmap image = ImageManager.getImage(AndroidUtils.getAppContext(), art);
            if (image == null) {
                return null;
            }
            base64 = ImageManager.getBase64FromBitmap(image, 100, 100, 100, null, Bitmap.CompressFormat.JPEG);
            return base64;
        }
        return art;
    }

    private static final PublishSubject createCache() {
        PublishSubject create = PublishSubject.create();
        Intrinsics.checkNotNull(create);
        // Updates are grouped by package name before being sent.
        io.reactivex.Observable msgThrottler = RxExtensionsKt.debounceByGroup(create, 1, TimeUnit.SECONDS, (value) -> {
            return packageNameOf((MediaInfoForClients) value);
        });
        Function1 sendClientMedia = (value) -> {
            return sendClientMedia((MediaInfoForClients) value);
        };
        // Each debounced item reaches sendClientMedia through the Function1 wrapper.
        msgThrottler.subscribe((value) -> {
            invokeConsumer(sendClientMedia, value);
        });
        return create;
    }

    private static final String packageNameOf(MediaInfoForClients mediaInfoForClients) {
        return mediaInfoForClients.getPackageName();
    }

    private static final Unit sendClientMedia(MediaInfoForClients mediaInfoForClients) {
        // The completable is started but not awaited, so this returns before delivery finishes.
        RxExtensionsKt.subscribeCompletable(mediaInfoForClients.reallySend(), null);
        return Unit.INSTANCE;
    }

    private static final void invokeConsumer(Function1 function1, Object value) {
        function1.invoke(value);
    }
}

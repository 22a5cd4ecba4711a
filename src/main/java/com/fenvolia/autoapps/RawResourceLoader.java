/*
 * Keeps one value of valueClass loaded from JSON and refreshes it from a remote server. Reading
 * tries JSON cached in SharedPrefs first and falls back to a bundled raw resource. get returns the
 * current value at once and starts load on an IO thread. load runs under a lock shared by all
 * loaders. It first delivers the current value. When forced, or when stale and the per-class time
 * check passes, it compares the remote version number with the saved one and downloads, parses and
 * stores newer data, then delivers again. Subscribers therefore receive up to two onNext calls and
 * always an onComplete.
 */
package com.fenvolia.autoapps;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.HttpRequest;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import app.rx.RxSchedulers;

public abstract class RawResourceLoader {
    /**
     * Static, so loads of every resource and every subclass are serialized, not just repeated
     * loads of the same one.
     */
    private static Object lock = new Object();
    private Class valueClass;
    protected Context context;
    /**
     * Volatile because the IO thread running load writes it while get reads it on the caller's
     * thread.
     */
    private volatile Object value;

    public RawResourceLoader(Context context, Class valueClass) {
        this.context = context;
        this.valueClass = valueClass;
    }

    private void saveVersion(int version) {
        SharedPrefs.setInt(context, versionKey(), version);
    }

    public abstract String getResourceName();

    private void notifyComplete(ObservableEmitter subscriber) {
        if (subscriber!=null)
            subscriber.onComplete();
    }

    private void fetchAsync(final ObservableEmitter subscriber) {
        // get passes a null subscriber, so for those loads only onValueLoaded and onRemoteLoaded
        // see the results.
        RxSchedulers.runOnIo(()->runSync(subscriber));
    }

    private String readLocalJson() {
        if (context == null)
            return null;
        // Local-only resources ignore the cached JSON, so readLocal always falls back to the raw
        // resource for them.
        if (isLocalOnly())
            return null;
        // The key is derived from the resource name; for a resource named "themes" it is
        // "themesresourcedata".
        return SharedPrefs.getString2(context, localDataKey());
    }

    private String fetchRemoteJson() {
        HttpRequest httpRequest = new HttpRequest();
        try {
            // An IOException yields null, which makes load skip the update and keep the old value
            // and stored version.
            return httpRequest.sendGetNew(dataUrl()).getResult();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private int fetchRemoteVersion() {
        HttpRequest httpRequest = new HttpRequest();
        try {
            // The response body is parsed as an int with 0 as the fallback, and a failed request
            // also gives 0. That never exceeds a saved version of 0 or more, so no data is fetched
            // unless the refresh is forced.
            return Util.parseInt(httpRequest.sendGetNew(versionUrl()).getResult(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String baseUrl() {
        // The package name and resource name form the last two path segments, so each app and
        // resource gets its own folder. dataUrl and versionUrl append "data" and "version" to it.
        return "https://apps.example/AppResources/" + context.getPackageName() + "/" + getResourceName() + "/";
    }

    private String dataUrl() {
        return baseUrl() + "data";
    }

    private String localDataKey() {
        return getResourceName() + "resourcedata";
    }

    private String versionKey() {
        return getResourceName() + "resourceversion";
    }

    private String versionUrl() {
        return baseUrl() + "version";
    }

    private void runSync(ObservableEmitter subscriber) {
        load(subscriber);
    }

    private void deliver(final ObservableEmitter subscriber, Object value) {
        // The hook runs before onNext on each delivery, so a successful remote update calls it
        // twice: once with the local value and once with the new one.
        onValueLoaded(value);
        Log.v("RAWRESOURCE", "Finishing getting resource for " + getResourceName());
        if (subscriber != null)
            subscriber.onNext(value);
    }

    private void saveLocalJson(String result) {
        SharedPrefs.setString(context, localDataKey(), result);
    }

    public abstract int getRawResourceId();

    protected abstract boolean isStale();

    protected boolean isLocalOnly() {
        return false;
    }

    protected void onValueLoaded(Object value) {

    }

    protected void onRemoteLoaded(Object value) {

    }

    protected boolean forceRefresh() {
        return false;
    }

    protected Gson createGson() {
        return JsonUtils.getGson();
    }


    /**
     * On the first call the value is read synchronously from the cached JSON or the raw resource.
     * After that, unless the resource is local-only and not stale, a background load is scheduled
     * on every call, and the value returned is the one held before that refresh.
     */
    public Object get() {
        if (value == null) {
            value = readLocal();
        }
        // A local-only resource that reports stale still goes through fetchAsync and the remote
        // checks in load.
        if (isLocalOnly() && !isStale()) {
            return value;
        }
        fetchAsync(null);
        return value;
    }

    public int getLocalVersion() {
        return SharedPrefs.getInt(context, versionKey(), 0);
    }

    protected final void load(final ObservableEmitter subscriber) {
        Log.v("RAWRESOURCE", "Starting to get resource for " + getResourceName());
        // The lock stays held during both network requests, so a slow server blocks every other
        // loader's load.
        synchronized (lock) {
            Log.v("RAWRESOURCE", "Started to get resource for " + getResourceName());
            if (value == null) {
                // readLocal assigns the field itself; its return value is not needed here.
                readLocal();
            } else {
                Log.v("RAWRESOURCE", "Read from existing object for " + getResourceName());
            }
            // The local value is always delivered first, even when a remote refresh follows in the
            // same call.
            deliver(subscriber, value);
            boolean doIt = forceRefresh();
            try {
                // Short-circuiting means the 60-second check keyed by the subclass name only runs
                // when isStale is true, and forceRefresh skips both the staleness and the time
                // checks.
                if (doIt || (isStale() && SharedPrefs.isSecondsPassedAndReset(context, "rawresource" + getClass().getName(), 60, false, true))) {
                    int localVersion = getLocalVersion();
                    int remoteVersion = fetchRemoteVersion();
                    // Example: with a saved version of 3 and a remote version of 4, the data is
                    // downloaded; with a remote version of 3 or a failed version request (0),
                    // nothing is downloaded unless forced.
                    if (doIt || remoteVersion > localVersion) {
                        String jsonString = fetchRemoteJson();
                        if (jsonString != null) {
                            try {
                                // Parsing comes before saving, so JSON that fails to parse is
                                // caught below and leaves the stored version and data unchanged.
                                value = createGson().fromJson(jsonString, valueClass);
                                // In a forced refresh the saved number is whatever
                                // fetchRemoteVersion returned, including 0 after a failed request.
                                saveVersion(remoteVersion);
                                saveLocalJson(jsonString);
                                Log.v("RAWRESOURCE", "Read from remote data for " + getResourceName());
                                deliver(subscriber, value);
                                onRemoteLoaded(value);
                            } catch (Exception ex) {
                                Log.v("RAWRESOURCE", "Error reading remote data: " + ex.toString());
                            }
                        }
                    }
                }
            } finally {
                // onComplete is sent even when an exception escapes from the refresh steps outside
                // the inner catch.
                notifyComplete(subscriber);
            }
        }
    }


    /**
     * Tries the cached JSON first; a missing entry or a parse failure falls back to the raw
     * resource. The field is updated as a side effect, and the result is whatever the field holds
     * afterwards.
     */
    public Object readLocal() {
        String dataJson = readLocalJson();
        if (dataJson != null) {
            try {
                value = createGson().fromJson(dataJson, valueClass);
                Log.v("RAWRESOURCE", "Read from local data for " + getResourceName());
            } catch (Exception ex) {
                readRaw();
            }
        } else
            readRaw();
        return value;
    }

    public Object readRaw() {
        if (context == null)
            return null;
        // With a null context this method returns null early and leaves the field unchanged.
        value = JsonUtils.fromJsonResource(context, valueClass, getRawResourceId(), createGson());
        Log.v("RAWRESOURCE", "Read from raw resource");
        return value;
    }

}

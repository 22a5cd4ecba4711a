/*
 * Gson wrapper for a JSON object whose "apps" key holds the app list.
 */
package com.fenvolia.autoapps;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AutoAppsContainer
{

    public AutoApps getApps() {
        return apps;
    }

    /**
     * Returns the first app whose effective package equals the name, or null; setApps must have
     * been called first.
     */
    public AutoApp getByPackage(String packageName) {
        for (AutoApp autoApp : apps) {
            if (autoApp.getPackage().equals(packageName)) {
                return autoApp;
            }
        }
        return null;
    }

    public void setApps(AutoApps apps) {
        this.apps = apps;
    }

    @SerializedName("apps")
    private AutoApps apps;

}

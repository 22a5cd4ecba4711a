/*
 * License queries backed by shared preferences: a full-unlocked flag, a cached purchase result
 * under "LICENSED_CACHE" and a 30-day trial counted from the "TRIALSTART8" timestamp. checkLicense
 * either blocks on a PurchaseChecker query over the SKUs loaded through SkusRequest and refreshes
 * the cache, or reads the cache. isLicensedOrTrial adds the trial window on top of that. The class
 * also posts ads-changed events, logs and tests the installer package, and looks up installed apps
 * by name and package pattern.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.common.App;
import com.fenvolia.common.InstalledApps;
import com.fenvolia.common.LabelItem;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.support.iap.Skus;

import java.text.DateFormat;
import java.util.Date;

public abstract class LicenseUtils {

    public static class AdsChangedEvent {
        public boolean enabled;
        public AdsChangedEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Posted under the "ADS_CHANGED" key; subscribers read AdsChangedEvent.enabled.
     */
    public static void broadcastAdsChanged(boolean showing) {
        Util.postEvent("ADS_CHANGED", new AdsChangedEvent(showing));
    }

    public static boolean isFullUnlocked() {
        return SharedPrefs.getBooleanById(App.getContext(), LogLevels.fullUnlocked);
    }

    public static LabelItem findFullApp() {
        InstalledApps installedApps = Util.getInstalledApps(App.getContext(), true);
        // An app named "Freedom" counts only if its name also contains "mad"; otherwise the result
        // of the partial-package lookup is returned, or null when neither matches.
        LabelItem freedom = installedApps.getByName("Freedom");
        if(freedom != null && freedom.getName().contains("mad"))
            return freedom;
        LabelItem lucky = installedApps.getByPartialPackage(new String[]{"luckypatch"}, new String[]{".LUCK", "BillingService"}, new String[]{".LACK", "BillingService"});
        if(lucky != null)
            return lucky;
        return null;
    }

    public static Date getTrialEndDate() {
        Date start = getTrialStartDate();
        if(start == null) return null;
        Date end = new Date();
        // Thirty days in milliseconds: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000. The 30L keeps
        // this in long arithmetic, since the product exceeds the int maximum of 2,147,483,647.
        end.setTime(start.getTime() + 30L * 24 * 60 * 60 * 1000);
        return end;
    }

    public static String getTrialEndText() {
        Date trialEnd = getTrialEndDate();
        if (trialEnd == null) return "No End";

        return DateFormat.getDateTimeInstance().format(trialEnd);
    }

    public static Date getTrialStartDate() {
        long milliseconds = SharedPrefs.getLong2(App.getContext(), "TRIALSTART8", 0L);
        // 0 is the stored default and is read as "no trial started", so a start stored as exactly
        // the epoch would also read as none.
        if(milliseconds == 0) return null;

        return new Date(milliseconds);
    }

    public static synchronized boolean isLicensed() {
        // Always bypasses the cache and runs the blocking purchase query.
        return checkLicense(false);
    }

    public static synchronized boolean checkLicense(boolean useCache) {
        //If nothing in cache
        boolean licensed = false;
        // With useCache false, or with no cached value yet, blockingGet holds the calling thread
        // until the purchase query finishes, and the answer is then cached.
        if (!useCache || !SharedPrefs.contains2(App.getContext(), "LICENSED_CACHE")) {
            licensed = (Boolean) PurchaseChecker.hasAnyPurchase(App.getInstance(), (Skus) new SkusRequest(App.getContext(), Skus.class).get()).blockingGet();
            setLicensedCache(licensed);
        }else{
            licensed = getLicensedCache(true);
        }
        return licensed;
    }

    public static boolean getLicensedCache(boolean defaultValue){
        return SharedPrefs.getBoolean2(App.getContext(), "LICENSED_CACHE", defaultValue);
    }

    public static boolean isLicensedOrTrial(boolean cache) {
        // The license check runs first, and the trial is consulted only when that check returns
        // false.
        return checkLicense(cache) || isTrialActive();
    }

    public static boolean isTrialActive() {
        Date trialEnd = getTrialEndDate();
        if(trialEnd == null) return false;
        // Active strictly before the end instant; with no trial start this is already false.
        return new Date().before(trialEnd);
    }

    public static boolean isInstalledFromPlayStore() {
        Context context = App.getContext();
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        BillingLogger.logMessage("detected installer package: " + installerPackageName);
        // Only the Play Store installer package counts; a null installer name gives false.
        return "com.android.vending".equals(installerPackageName);
    }

    public static void setFullUnlocked(boolean fullUnlocked) {
        SharedPrefs.setBooleanById(App.getContext(), LogLevels.fullUnlocked, fullUnlocked);
    }

    private static void setLicensedCache(boolean licensed){
        SharedPrefs.setBoolean(App.getContext(), "LICENSED_CACHE", licensed);
    }

    public static void setTrialStartMillis(Long startMillis) {
        SharedPrefs.setLong(App.getContext(), "TRIALSTART8", startMillis);
    }

    public static void setTrialStart(Date date) {
        setTrialStartMillis(date.getTime());
    }
}

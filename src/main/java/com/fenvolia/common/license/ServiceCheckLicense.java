/*
 * Checks another app's license by using the same service class in both apps. In the asking app,
 * checkLicences reuses a stored licensed flag unless SharedPrefs.isDaysPassed reports 7 days since
 * it was set. Otherwise forceCheckLicenses starts this service inside the other package, passing
 * the caller's package and a key. There, onStart runs a LicenseRequest and starts this service
 * back in the caller with IS_LICENSED or IS_NOT_LICENSED, holding its own package name. The reply
 * stores the flag and posts an UnlockStatus on the default EventBus, which feeds the Single
 * returned by forceCheckLicenses.
 */
package com.fenvolia.common.license;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Keep;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.IconResources;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.common8.ServiceStarter;
import com.fenvolia.log.ActivityLogTabs;
import com.fenvolia.reactive.rx.event.RxEventBus;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.concurrent.TimeUnit;

import licensing.LicenseRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

@Keep
public class ServiceCheckLicense extends Service {

    public static final String CALLBACK_SERVICE_PACKAGE = "callbackservice";
    private static final String LICENSE = "License";
    /**
     * Used only as an extra key; the key text itself travels as the extra's value.
     */
    public static final String LICENSED_APP_PUBLIC_KEY = "blaslsi";
    private static final String LITE_CACHED = "liteCached";
    private static final String LITE_CHECKING_BABY = "liteCheckingBaby";
    public static final String IS_LICENSED = "islicensed";
    public static final String IS_NOT_LICENSED = "isnotlicensed";
    /**
     * Id of a notification that this class only cancels, when a licensed reply arrives.
     */
    public static final int LITE_VERSION_NOTIFICATION_ID = 12321;
    public static final String LICENSE_TIME = "licenseTime";
    /**
     * The class name is the same in both apps, so setClassName with the other package addresses
     * this service there.
     */
    public static final String CALLBACK_SERVICE_CLASS = "com.fenvolia.common.license.ServiceCheckLicense";

    private static void broadcastEventUnlockStatus(UnlockStatus status) {
        EventBus.getDefault().post(status);
    }

    public ServiceCheckLicense() {
    }

    public static void broadcastFullUnlocked(Context c) {
        // Sent twice: once inside this process with no extra, and once as a system broadcast
        // carrying this package name for other apps.
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(IS_LICENSED));
        Intent i = new Intent(IS_LICENSED);
        i.putExtra(IS_LICENSED, c.getPackageName());
        c.sendBroadcast(i);
    }

    public static void checkLicences(Context context, String fullProjectName, String publicKey) {
        // For example, a true flag with a stored time younger than 7 days posts Licensed without
        // contacting the other app. A false flag or an older time forces a new check.
        boolean licensed = isLicensedDefaultFalse(context, fullProjectName);
        boolean devicePassed = SharedPrefs.isDaysPassed(context, getLicensedTimePref(fullProjectName), 7, false);
        if (licensed && !devicePassed) {
            broadcastEventUnlockStatus(new UnlockStatus(UnlockStatusResult.Licensed, null));
            return;
        }

        // Errors, including the timeout, go to DialogRx.handleError, and no status is posted.
        forceCheckLicenses(context, fullProjectName, publicKey).subscribe(unlockStatus -> {
            broadcastEventUnlockStatus(unlockStatus);
        }, DialogRx::handleError);
    }

    public static boolean doesPackageExists(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        try {
            // Throws NameNotFoundException when the package isn't installed, which is the only
            // case reported as absent.
            pm.getPackageInfo(targetPackage,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    public static Single<UnlockStatus> forceCheckLicenses(Context context, String fullProjectName, String publicKey) {
        // A missing target clears the stored flag. A missing connection, by contrast, leaves the
        // flag unchanged and reports CantCheck.
        if (!doesPackageExists(context, fullProjectName)) {
            String error = fullProjectName + " not present to check license";
            ActivityLogTabs.logLicensing(context, error);
            setLicensed(context, fullProjectName, false);
            return Single.just(new UnlockStatus(UnlockStatusResult.Unlicensed, error));
        }
        if (!Util.hasInternetConnection(context)) {
            String error = "Can't check license for " + fullProjectName + ": no internet connection.";
            ActivityLogTabs.logLicensing(context, error);
            return Single.just(new UnlockStatus(UnlockStatusResult.CantCheck, error));
        }
        Intent callbackIntent = new Intent();
        callbackIntent.setClassName(fullProjectName, ServiceCheckLicense.CALLBACK_SERVICE_CLASS);

        callbackIntent.putExtra(CALLBACK_SERVICE_PACKAGE, context.getPackageName());
        callbackIntent.putExtra(ServiceCheckLicense.LICENSED_APP_PUBLIC_KEY, publicKey);
        try {
            // The listening Single is built before the service is started, so a fast reply isn't
            // missed. The subscriber takes UnlockStatus events on a background thread. The Single
            // fails with a TimeoutException if nothing arrives within 20 seconds.
            Single<UnlockStatus> callbackResult = RxEventBus.get(new RxEventBus<UnlockStatus>() {
                @Override
                @Subscribe(threadMode = ThreadMode.BACKGROUND)
                public void onReceiveEvent(UnlockStatus event) {
                    super.onReceiveEvent(event);
                }
            }).timeout(20, TimeUnit.SECONDS);
            ServiceStarter.startServiceCompat(context, callbackIntent);
            ActivityLogTabs.logLicensing(context, "Started License Checking service");
            return callbackResult;

        } catch (SecurityException e) {
            String error = "Cant' verify license: " + e.toString();
            ActivityLogTabs.logWithCategory(context, error, LICENSE);
            Log.v(LICENSE, error);
            return Single.just(new UnlockStatus(UnlockStatusResult.CantCheck, error));
        }
    }

    private static String getLicensedPref(String fullProjectName) {
        // Keys are plain concatenations: for the package pkg.full, the keys are islicensedpkg.full
        // and licenseTimepkg.full.
        return IS_LICENSED + fullProjectName;
    }

    private static String getLicensedTimePref(String fullProjectName) {
        return LICENSE_TIME + fullProjectName;
    }

    public static boolean isLicensed(Context context, String fullProjectName, boolean defaultValue) {
        return SharedPrefs.getBoolean2(context, getLicensedPref(fullProjectName), defaultValue);
    }

    public static boolean isLicensedDefaultFalse(Context context, String fullProjectName) {
        return isLicensed(context, fullProjectName, false);
    }

    public static boolean isLicensedDefaultTrue(Context context, String fullProjectName) {
        return isLicensed(context, fullProjectName, true);
    }

    public synchronized static boolean isLiteWithUnlocker(Context c, String litePackage, String publicKey) {
        // Returns the cached answer when the last check was less than 3 seconds ago. The method is
        // synchronized, so concurrent callers can't both recompute and write the cache.
        if (!SharedPrefs.isSecondsPassed(c, ServiceCheckLicense.LITE_CHECKING_BABY, 3)) {
            return SharedPrefs.getBoolean3(c, ServiceCheckLicense.LITE_CACHED);
        }


        // Lite means not unlocked, so an unlocked result stores false.
        boolean isLite = !Util.isUnlocked(c, litePackage, false, publicKey);
        SharedPrefs.setBoolean(c, ServiceCheckLicense.LITE_CACHED, isLite);
        SharedPrefs.setNow(c, ServiceCheckLicense.LITE_CHECKING_BABY);
        return isLite;
    }

    private static void setLicensed(Context context, String fullProjectName, boolean licensed) {
        SharedPrefs.setBoolean(context, getLicensedPref(fullProjectName), licensed);
        // Only a licensed result stamps the time, so the age test in checkLicences measures from
        // the last positive answer.
        if (licensed)
            SharedPrefs.setNow(context, getLicensedTimePref(fullProjectName));

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Enters the foreground with a checking notification before handling any request or reply.
        AndroidUtils.startForegroundCompat(this, 293991729, new NotificationInfo(this)
                .setId("ServiceCheckLicenseForeground")
                .setTitle("License Checker")
                .setText("Checking License...")
                .setIconResource(IconResources.notificationIcon)
                .getNotification());

        // Request side, running in the app being asked: the answer goes back to the same class in
        // the callback package, naming this app's package.
        if (intent.hasExtra(CALLBACK_SERVICE_PACKAGE) && intent.hasExtra(LICENSED_APP_PUBLIC_KEY)) {
            Log.v(LICENSE, "Received request from lite app");

            String publicKey = intent.getStringExtra(LICENSED_APP_PUBLIC_KEY);
            LicenseRequest licenseRequest = new LicenseRequest(this, publicKey);
            final String callbackPackage = intent.getStringExtra(CALLBACK_SERVICE_PACKAGE);
            licenseRequest.start(() -> {
                Intent callbackIntent = new Intent();
                callbackIntent.setClassName(callbackPackage, ServiceCheckLicense.CALLBACK_SERVICE_CLASS);
                callbackIntent.putExtra(IS_LICENSED, this.getPackageName());
                ServiceStarter.startServiceCompat(ServiceCheckLicense.this, callbackIntent);
            }, () -> {
                Intent callbackIntent = new Intent();
                callbackIntent.setClassName(callbackPackage, ServiceCheckLicense.CALLBACK_SERVICE_CLASS);
                callbackIntent.putExtra(IS_NOT_LICENSED, this.getPackageName());
                ServiceStarter.startServiceCompat(ServiceCheckLicense.this, callbackIntent);
            }, 3);
        }

        // Reply side: the broadcasts, the Licensed event and the notification cancel happen only
        // while this app's own flag is unset. The flag is then stored for the package named in the
        // reply.
        if (intent.hasExtra(IS_LICENSED)) {
            ActivityLogTabs.logLicensing(ServiceCheckLicense.this, "Received response from full version app: licensed");
            if (!isLicensedDefaultFalse(this, getPackageName())) {
                broadcastFullUnlocked(ServiceCheckLicense.this);
                broadcastEventUnlockStatus(UnlockStatus.factory.createLicensed());
                Util.cancelNotification(this, LITE_VERSION_NOTIFICATION_ID);
            }
            setLicensed(ServiceCheckLicense.this, intent.getStringExtra(IS_LICENSED), true);
        }

        if (intent.hasExtra(IS_NOT_LICENSED)) {
            ActivityLogTabs.logLicensing(ServiceCheckLicense.this, "Received response from full version app: not licensed");
            setLicensed(ServiceCheckLicense.this, intent.getStringExtra(IS_NOT_LICENSED), false);
            // Stored as false without a timestamp, then posted for any waiting check.
            broadcastEventUnlockStatus(new UnlockStatus(UnlockStatusResult.Unlicensed, "Received response from full version app: not licensed"));
        }


        // Stops after one intent; each request or reply starts the service anew.
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

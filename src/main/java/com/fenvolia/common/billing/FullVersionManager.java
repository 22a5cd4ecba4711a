/*
 * Decides whether the app runs as lite or full by combining
 * BroadcastReceiverAutoApps.checkLicense, an in-app purchase check and an unlock key, and keeps
 * the outcome in shared preferences. The in-app check is asynchronous: verifyFullLicense only
 * subscribes to PurchaseChecker and writes the "isfull" flag when the result arrives later.
 * checkLiteVersionWithUnlockKey is throttled by the "liteCheckingBaby" timestamp and serves
 * "liteCached" between checks.
 */
package com.fenvolia.common.billing;

import android.content.Context;

import com.fenvolia.autoapps.BroadcastReceiverAutoApps;
import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.license.ServiceCheckLicense;
import com.fenvolia.log.ActivityLogTabs;

import util.function.Action;

public abstract class FullVersionManager {

	public static String fullFlagKey = "isfull";

	static boolean isLite(Context c) {
		return isLiteVersion(c);
	}

	private static boolean isLiteVersion(Context c) {
		return !SharedPrefs.getBoolean3(c, fullFlagKey);
	}

	/**
	 * Returns true for lite. It reads the flag as stored before the purchase request just started,
	 * because that request completes later; a null id skips the request.
	 */
	public static boolean checkFullVersion(Context c, String id) {
		verifyFullLicense(c, id, null);
		return isLiteVersion(c);
	}

	public static boolean checkFullVersionWithCallback(Context c, String id, Action callback) {
		verifyFullLicense(c, id, callback);
		return !SharedPrefs.getBoolean3(c, fullFlagKey);
	}

	public static synchronized boolean checkLiteVersionWithUnlockKey(final Context c, boolean verifyFull, String id, String permission, String salt) {
		// liteCached defaults to true, so the app counts as lite until a check has completed and
		// been cached.
		boolean islite = SharedPrefs.getBoolean2(c, "liteCached", true);
		// The cached answer is returned until the interval passes: 10 seconds while lite, but 60 *
		// 60 * 24 = 86400 seconds (one day) while full.
		if (!SharedPrefs.isSecondsPassedAndReset(c, "liteCheckingBaby", islite ? 10 : 60 * 60 * 24, false, false)) return islite;

		islite=!BroadcastReceiverAutoApps.checkLicense(c);
		ActivityLogTabs.logLicensing(c, "Lite from AutoApps: " + islite);

		// Each later source is asked only while the result is still lite, so the first source that
		// reports full wins.
		if (islite && verifyFull) {
			islite = checkFullVersion(c, id);
			ActivityLogTabs.logLicensing(c, "Lite from In-App: " + islite);
		}
		if (islite && permission != null) {
			islite = !Util.hasUnlockKey(c, permission, false, salt);
			ActivityLogTabs.logLicensing(c, "Lite from Unlock Key: " + islite);
		}

		if (!islite){
			// A forced lite returns true before the cache and timestamp are written, so the next
			// call runs the full check again instead of serving a cached full result.
			if (Util.shouldForceLite(c)) return true;
		}

		SharedPrefs.setBoolean(c, "liteCached", islite);

		SharedPrefs.setNow(c, "liteCheckingBaby");

		return islite;
	}

	public static synchronized boolean checkLiteVersion(Context c) {
		return checkLiteVersionWithUnlockKey(c, false, null, null, null);
	}

	public static void verifyFullLicense(final Context context, String id, final Action callback) {
        if(id==null)return;
        PurchaseChecker.hasPurchase(App.getInstance(), new String[]{"full", "fullsub"}).subscribe(new io.reactivex.functions.BiConsumer(){
            private void notifyCallback(boolean isLite){
                if(callback!=null)
                    callback.run(isLite);
            }

            public void onResult(Boolean full, Throwable throwable) {
                // On error the stored flag is left unchanged and the callback receives the current
                // lite state.
                if(throwable!=null){
                    ActivityLogTabs.logLicensing(context, "In-app licence failed: "+throwable.getMessage());
                    notifyCallback(isLite(context));
                    return;
                }
                // The unlock broadcast fires only on a lite-to-full change, which is why it is
                // checked before setFullFlag overwrites the stored flag.
                if(full&&isLite(context))
                    ServiceCheckLicense.broadcastFullUnlocked(context);
                setFullFlag(context, full);
                // The callback takes a lite value, hence the negation of full.
                notifyCallback(!full);

            }

            @Override
            public void accept(Object value, Object error) {
                onResult((Boolean) value, (Throwable) error);
            }
        });
	}

    public static void setFullFlag(Context context, boolean full) {
        SharedPrefs.setBoolean(context, FullVersionManager.fullFlagKey, full);
    }
}

package com.fenvolia.common.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.rx.RxExtensionsKt;

/**
 * Play Billing on a device without the Play Store: the real BillingClient can't connect.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBillingTest {

    @Test
    public void withoutPlayStoreTheAppIsUnpaidAndTheAnswerIsCached() {
        assertFalse(LicenseUtils.isLicensed());
        assertTrue(SharedPrefs.contains2(App.getContext(), "LICENSED_CACHE"));
        assertFalse(LicenseUtils.getLicensedCache(true));
    }

    @Test
    public void purchaseFailsIntoTheCallersErrorHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] bought = {false};
        RxExtensionsKt.subscribeWithConsumer(BillingManager.purchase(App.getApp(), activity, "full"), purchase -> {
            bought[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        assertFalse(bought[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google Play Billing: 3"));
    }
}

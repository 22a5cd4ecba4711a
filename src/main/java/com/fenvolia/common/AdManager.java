/*
 * Places a banner ad into an activity's layout and requests an interstitial ad, but only when the
 * user's consent status resolves to true. Both constructors end in startAds, which records the
 * activity and hands loadAdsIfEnabled to RxExtensionsKt.runInBackground. The returned Disposable
 * is kept so destroy can cancel a pending load. loadAdsIfEnabled passes banner creation
 * (loadBanner) and the interstitial request to MainThreadPoster.post. A loaded interstitial is
 * stored by LoadCallback through setInterstitial. pause, resume, hide and destroy act on the
 * banner only once it exists, and do nothing before that.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;

import ads.consent.AdRequestExtensions;
import ads.consent.ConsentManager;

import app.rx.RxExtensionsKt;

import com.fenvolia.common8.AndroidVersion;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.reactivex.disposables.Disposable;

public class AdManager {
    private Activity activity;
    private AdView banner;
    private InterstitialAd interstitial;
    private Point screenSize;
    private Disposable loading;

    class AdListener extends com.fenvolia.common.AdListener {
        AdListener(AdManager adManager) {}
    }

    class LoadCallback extends InterstitialAdLoadCallback {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            setInterstitial(AdManager.this, interstitialAd);
        }
    }

    /**
     * Uses the first child of the activity's content FrameLayout as the banner container and
     * passes true as the placement flag, so the banner is inserted at index 0, before the existing
     * children.
     */
    public AdManager(Activity activity, boolean z, boolean z2) {
        setupAds(activity, z, z2, (ViewGroup) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * z gates all ad loading, z2 enables the interstitial, and z3 chooses between inserting the
     * banner at index 0 (true) or appending it (false).
     */
    public AdManager(Activity activity, boolean z, boolean z2, ViewGroup viewGroup, boolean z3) {
        startAds(activity, z, z2, viewGroup, z3);
    }

    static void setInterstitial(AdManager adManager, InterstitialAd interstitialAd) {
        adManager.interstitial = interstitialAd;
    }

    /**
     * The argument order changes here: z3 reaches loadAdsIfEnabled as its z2 (banner position) and
     * z2 reaches it as its z3 (interstitial flag).
     */
    private Disposable startAds(final Activity activity, final boolean z, final boolean z2, final ViewGroup viewGroup, final boolean z3) {
        this.activity = activity;
        return this.loading = RxExtensionsKt.runInBackground(new Function0() {
            @Override
            public Object invoke() {
                return AdManager.this.loadAdsIfEnabled(activity, z, viewGroup, z3, z2);
            }
        });
    }

    private void setupAds(Activity activity, boolean z, boolean z2, ViewGroup viewGroup) {
        startAds(activity, z, z2, viewGroup, true);
    }

    private void loadBanner(Activity activity, String str, boolean z, ViewGroup viewGroup, AdRequest adRequest) {
        this.banner = new AdView(activity);
        if (AndroidVersion.isAtLeast(18)) {
            // Width is the display's real pixel width from getScreenSize, and -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT for the height; below API 18 no layout params
            // are set here.
            this.banner.setLayoutParams(new LinearLayout.LayoutParams((int) getScreenSize(activity).x, -2));
        }
        this.banner.setAdSize(AdSize.SMART_BANNER);
        this.banner.setAdUnitId(str);
        if (z) {
            viewGroup.addView(this.banner, 0);
        } else {
            viewGroup.addView(this.banner);
        }
        this.banner.loadAd(adRequest);
        this.banner.setAdListener(new AdListener(this));
    }

    public void destroy() {
        if (this.loading != null) {
            this.loading.dispose();
        }
        AdView adView = this.banner;
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The size is read once with Display.getRealSize and then cached, so later calls return the
     * same Point whatever context they pass.
     */
    public Point getScreenSize(Context context) {
        if (this.screenSize == null) {
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            this.screenSize = new Point();
            defaultDisplay.getRealSize(this.screenSize);
        }
        return this.screenSize;
    }

    public void pause() {
        AdView adView = this.banner;
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Pauses the banner before setting it GONE; resume only resumes the banner and does not change
     * its visibility back.
     */
    public void hide() {
        pause();
        View view = this.banner;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void resume() {
        AdView adView = this.banner;
        if (adView != null) {
            adView.resume();
        }
    }

    private Unit loadAdsIfEnabled(final Activity activity, boolean z, ViewGroup viewGroup, boolean z2, boolean z3) {
        // blockingGet blocks the calling thread until the consent status arrives; when it is
        // false, neither the banner nor the interstitial is requested.
        if (!((Boolean) ConsentManager.getUserConsentStatus().blockingGet()).booleanValue()) {
            return Unit.INSTANCE;
        }
        final String string = activity.getString(LogLevels.interstitialId);
        // The interstitial branch is nested inside this check too, so z being false or an API
        // level below 14 skips both ad types.
        if (z && AndroidVersion.isAtLeast(14)) {
            String string2 = activity.getString(LogLevels.bannerId);
            new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(new String[]{"YOUR_TEST_DEVICE_ID"}));
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequestExtensions.addNonPersonalizedExtras(builder);
            final AdRequest build = builder.build();
            // A null or empty banner id, or a null container, skips only the banner; the
            // interstitial branch below still runs with the same request.
            if (!(string2 == null || "".equals(string2) || viewGroup == null)) {
                final String str = string2;
                final ViewGroup viewGroup2 = viewGroup;
                final boolean z4 = z2;
                new MainThreadPoster().post(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.loadBanner(activity, str, z4, viewGroup2, build);
                    }
                });
            }
            if (z3 && string != null && !"".equals(string)) {
                // A missing key is first given a value with setNow, and the interstitial is then
                // requested only when isSecondsPassedAndReset with 1800 returns true for that key.
                if (!SharedPrefs.contains2(activity, "fullscreenadsyeah")) {
                    SharedPrefs.setNow(activity, "fullscreenadsyeah");
                }
                if (SharedPrefs.isSecondsPassedAndReset(activity, "fullscreenadsyeah", 1800, false, false)) {
                    new MainThreadPoster().post(new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAd.load(activity, string, build, new LoadCallback());
                        }
                    });
                }
            }
        }
        return Unit.INSTANCE;
    }
}

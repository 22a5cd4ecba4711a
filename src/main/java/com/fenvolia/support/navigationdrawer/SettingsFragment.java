/*
 * Preference screen for billing, cookies and the trial period. onCreate inflates the settings XML,
 * looks up each preference by a key string resource, then runs the three setup methods. The
 * billing setup checks the licence on a worker thread. The trial flow runs its confirm dialog and
 * payload request on another worker thread, then calls the purchase setup again to redraw the
 * preference. onResume reloads purchases through PurchasePreferenceUpdater, and onDestroy resets
 * it.
 */
package com.fenvolia.support.navigationdrawer;

import preference.BasePreferenceFragment;

import resources.PreferenceXml;
import resources.Strings;

import dialogs.MessageDialogs;
import dialogs.ProgressHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;

import com.fenvolia.common.App;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.tasker.ActionFireResultPayload;
import com.fenvolia.common8.AndroidVersion;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

public class SettingsFragment extends BasePreferenceFragment
{
    boolean pending = false;

    App app;
    SwitchPreference billingSwitch;
    private final PurchasePreferenceUpdater lifecycleHelper = new PurchasePreferenceUpdater(this);
    Preference purchasePref;
    Preference cookiesPref;
    PreferenceCategory billingCategory;
    PreferenceCategory supportCategory;

    /**
     * Uses billingSwitch and app, so it must run after onCreate has assigned them.
     */
    private void setupBillingPreference()
    {
        // Toggling the switch broadcasts the new value at once; returning true lets the preference
        // store it.
        billingSwitch.setOnPreferenceChangeListener((preference, newValue)->{
            LicenseUtils.broadcastAdsChanged((Boolean)newValue);
            return true;
        });
        // the licence is checked off the main thread, the preferences are updated on it
        new Thread(){

            // When true, the "trial" preference is removed and the switch is enabled with the
            // description summary. A null screen or an already removed "trial" preference returns
            // before the switch is touched. When false, the switch is disabled and
            // setAdsEnabled(true) sets the unlock flag and broadcasts true.
            private void updateTrialState(boolean isFax) {
                if (isFax) {
                    PreferenceGroup group = getPreferenceScreen();
                    if (group == null) return;
                    Preference trialPreference = findPreference("trial");
                    if (trialPreference == null) return;
                    group.removePreference(trialPreference);
                    billingSwitch.setEnabled(true);
                    billingSwitch.setSummary(app.getString(Strings.gimme_money_description));
                } else {
                    billingSwitch.setEnabled(false);
                    setAdsEnabled(true);
                    billingSwitch.setSummary(Strings.premium_already);
                }
            }

            @Override
            public void run() {
                boolean isFax = LicenseUtils.isLicensed();
                new MainThreadPoster().post(() -> updateTrialState(isFax));
            }

        }.start();
    }

    /**
     * Returns early when the layout has no cookies preference. Once the COOKIES flag is true, the
     * preference is removed from the "ads" category. Otherwise a click sets the flag and opens the
     * info page, so the preference is gone the next time the fragment is created.
     */
    private void setupCookiesPreference() {
        if (cookiesPref == null) return;
        if (SharedPrefs.getBoolean2(app, "COOKIES", false)) {
            PreferenceCategory adsCategory = (PreferenceCategory) findPreference("ads");
            adsCategory.removePreference(cookiesPref);
        } else {
            cookiesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPrefs.setBoolean(app, "COOKIES", true);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/more-info-cookies/")));
                    return true;
                }
            });
        }
    }

    /**
     * Posted to the main thread because the trial worker thread calls it through
     * refreshPurchaseState. A null trial start date means no trial has started, so the preference
     * is enabled and wired to start one. Otherwise it is disabled and shows a status.
     */
    private void setupPurchasePreference() {
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                if (LicenseUtils.getTrialStartDate() == null) {
                    purchasePref.setEnabled(true);
                    purchasePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            new Thread(){
                                @Override
                                public void run() {
                                    // The progress dialog is dismissed in finally, so it is closed
                                    // on every path, including a declined answer or an exception.
                                    ProgressHelper progress = ProgressHelper.showProgress(getActivity(), app.getString(Strings.starting_trial), app.getString(Strings.please_wait_short));
                                    try {
                                        // the trial only starts after the user confirms
                                        Boolean proceed = MessageDialogs.askConfirm(getActivity(),app.getString(Strings.trial_period), MessageFormat.format(app.getString(Strings.trial_prompt), 30));
                                        if (proceed != null && proceed) {
                                            // The payload comes from the host activity's action
                                            // bar helper. When it is not null, it is read as epoch
                                            // milliseconds and stored as the trial start.
                                            final ActionFireResultPayload startTrialPeriodActionResult = requireSupportActivity(SettingsFragment.this).getActionBarHelper().createPayload();
                                            progress.dismiss();
                                            Long startDate = (Long) startTrialPeriodActionResult.getPayload();
                                            if (startDate != null)
                                                LicenseUtils.setTrialStart(new Date(startDate));

                                            // On failure the errorMessage is shown; on success a
                                            // non-null errorMessage replaces the default success
                                            // text.
                                            if (!startTrialPeriodActionResult.success) {
                                                Util.showToast(app, MessageFormat.format(app.getString(Strings.trial_period_error), startTrialPeriodActionResult.errorMessage));
                                            } else {
                                                String purchaseSuccess = app.getString(Strings.trial_period_success);
                                                Util.showToast(app,startTrialPeriodActionResult.errorMessage != null ? startTrialPeriodActionResult.errorMessage : purchaseSuccess);
                                            }
                                            // Running the purchase setup again now finds the
                                            // stored start date, so the preference switches to its
                                            // disabled status form.
                                            refreshPurchaseState(SettingsFragment.this);
                                        }

                                    } catch (IOException e) {
                                        // An IOException from the confirm or payload step is shown
                                        // as the trial error toast with the exception text.
                                        e.printStackTrace();
                                        Util.showToast(app, MessageFormat.format(app.getString(Strings.trial_period_error), e.toString()));
                                    } finally {
                                        if (progress != null) progress.dismiss();
                                    }
                                }
                            }.start();
                            return true;
                        }
                    });
                } else {
                    purchasePref.setEnabled(false);
                    // An active trial shows trial_until with getTrialEndText() in its placeholder;
                    // an inactive one shows trial_expired.
                    CharSequence summary = !LicenseUtils.isTrialActive()?app.getString(Strings.trial_expired):MessageFormat.format(app.getString(Strings.trial_until), LicenseUtils.getTrialEndText());
                    purchasePref.setTitle(Strings.trial_period);
                    purchasePref.setSummary(summary);
                }
            }
        });
    }



    private synchronized void refreshLifecycle()
    {
        this.lifecycleHelper.loadPurchases();
    }
    private synchronized void clearPending()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = App.getInstance();
        addPreferencesFromResource(PreferenceXml.settings);
        // Keys come from string resources; only setupCookiesPreference checks its preference for
        // null.
        cookiesPref = findPreference(app.getString(LogLevels.cookies_key));
        purchasePref = findPreference(app.getString(LogLevels.purchase_key));
        billingSwitch = (SwitchPreference) findPreference(app.getString(LogLevels.billing_switch_key));
        billingCategory = (PreferenceCategory) findPreference(app.getString(LogLevels.billing_category_key));
        supportCategory = (PreferenceCategory) findPreference(app.getString(LogLevels.support_category_key));
        // The lookups above must come first, because the setup methods dereference these fields.
        setupBillingPreference();
        setupCookiesPreference();
        setupPurchasePreference();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleHelper.reset();
        clearPending();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.app = App.getInstance();
        refreshLifecycle();
    }

    private NavigationDrawerActivity getSupportActivity() {
        return (NavigationDrawerActivity) getActivity();
    }

    /**
     * These static helpers let the anonymous thread and listener classes reach the host activity
     * and rerun the purchase setup through an explicit fragment reference.
     */
    static NavigationDrawerActivity requireSupportActivity(SettingsFragment settingsFragment) {
        return settingsFragment.getSupportActivity();
    }

    static void refreshPurchaseState(SettingsFragment settingsFragment) {
        settingsFragment.setupPurchasePreference();
    }

    /**
     * A null argument counts as true. The method sets the unlock flag, mirrors it on the switch
     * only from API level 14, then broadcasts the same value that the switch listener sends.
     */
    public void setAdsEnabled(Boolean enabled) {
        if (enabled == null) enabled = true;
        LicenseUtils.setFullUnlocked(enabled);
        if (AndroidVersion.isAtLeast(14))
            billingSwitch.setChecked(enabled);
        LicenseUtils.broadcastAdsChanged(enabled);
    }
}

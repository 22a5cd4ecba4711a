/*
 * Support menu screen: onCreate stores the host activity, inflates the support XML and attaches a
 * click listener to each preference by key. Each click opens a page, the changelog dialog or the
 * email flow; most clicks are also logged as "Support" events.
 */
package com.fenvolia.support.navigationdrawer;

import tracking.ActivityTracker;

import preference.BasePreferenceFragment;

import resources.PreferenceXml;
import resources.Strings;

import helpers.EventBus2;

import android.os.Bundle;
import android.preference.Preference;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;

import dialogs.ChangelogDialog;

public class SupportFragment extends BasePreferenceFragment
{
	NavigationDrawerActivity host;
	private boolean openGooglePlus(App app, Preference preference)
	{
		ActivityTracker.trackEvent(app, "Support", preference.getKey());
		Util.openGooglePlusCommunity(getActivity());
		return true;
	}

	private boolean sendSupportEmail(App app, String appSubject, Preference preference)
	{
		ActivityTracker.trackEvent(app, "Support", preference.getKey());
		// The email is prepared on a separate thread, which reads this fragment's host for its
		// progress dialog and debug info.
		new EmailIssueThread(this, appSubject).start();
		return true;
	}

	private boolean openChangelog(Preference preference)
	{
		ChangelogDialog.showChangelog(getActivity(), null);
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// EmailIssueThread reads host, so it must be set before any click.
		host = (NavigationDrawerActivity) getActivity();
		addPreferencesFromResource(PreferenceXml.support);
		final App app = App.getInstance();
		// The app name with spaces removed and lowercased, e.g. "My App" becomes "myapp", later
		// sent as "[myapp] issue".
		final String appSubject = Util.getAppName(app, app.getPackageName()).replace(" ", "").toLowerCase();
		Preference getStarted = findPreference("getstarted");
		// The summary is the string, a space, then the version name.
		getStarted.setSummary(App.getInstance().getString(Strings.get_started_summary) + " " + Util.getVersionName());
		getStarted.setOnPreferenceClickListener(preference -> {
			ActivityTracker.trackEvent(app, "Support", preference.getKey());
			Util.openUrl(app, EventBus2.getStartedUrl());
			return true;
		});

		findPreference("faq").setOnPreferenceClickListener(preference -> {
			ActivityTracker.trackEvent(app, "Support", preference.getKey());
			Util.openUrl(app, Util.getHelpUrl("faq"));
			return true;
		});

		findPreference("googleplus").setOnPreferenceClickListener(preference -> SupportFragment.this.openGooglePlus(app, preference));
		findPreference("email").setOnPreferenceClickListener(preference -> SupportFragment.this.sendSupportEmail(app, appSubject, preference));
		// The changelog and feature-suggestion clicks are the only ones not sent to
		// ActivityTracker.
		findPreference("changelog").setOnPreferenceClickListener(preference -> SupportFragment.this.openChangelog(preference));
		findPreference("featuressuggestions").setOnPreferenceClickListener(preference -> {
			Util.openUrl(app, App.getInstance().getString(Strings.feature_suggestions_url));
			return true;
		});
	}
}

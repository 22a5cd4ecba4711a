/*
 * Preference-based configuration screen for the received-push condition. It is built on
 * PreferenceActivitySingleInAppFullVersion rather than the dynamic base, so it repeats the "join"
 * prefix and the licence checks itself. onCreate calls super first, then looks up the variable
 * preferences and builds the three FilterManager instances by key. fillManualVarNames lists the
 * variables a matching push provides.
 */
package com.fenvolia.join.tasker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;
import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.tasker.FilterManager;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.tasker.intent.IntentReceivedPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;

import java.util.ArrayList;

import util.function.Action;

public class ActivityConfigReceivedPush extends PreferenceActivitySingleInAppFullVersion<IntentReceivedPush> {
	/**
	 * Set in onCreate and null before it runs.
	 */
	protected EditTextPreference variablenamesPref;
	protected CheckBoxPreference variablearrayPref;
	/**
	 * One FilterManager per filtered field (text, URL, title). Each gets its value key, its add
	 * and remove button keys, its regex key and its active-group key.
	 */
	FilterManager filterManagerText;
	FilterManager filterManagerUrl;
	FilterManager filterManagerTitle;

	@Override
	protected Class<?> getLastUpdateClass() {
		return PushTasker.class;
	}

	@Override
	protected IntentReceivedPush instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentReceivedPush(getBaseContext(), taskerIntent);
	}

	@Override
	protected IntentReceivedPush instantiateTaskerIntent() {
		return new IntentReceivedPush(getBaseContext());
	}

	@Override
	public void isLiteWithCheck(Action action) {
		action.run(isLite());
	}

	@Override
	protected boolean isLite() {
		return false;
	}

	@Override
	protected void notifyException(Throwable e) {
		com.fenvolia.common.Util.handleException(this, e);
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return false;
	}

	@Override
	protected String getVarNamePrefix() {
		return "join";
	}

	@Override
	protected boolean isLiteNoTrial() {
		return LicenseUtils.isFullUnlocked();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The casts require these keys to map to an EditTextPreference and a CheckBoxPreference;
		// any other preference type there throws ClassCastException.
		variablenamesPref = (EditTextPreference) findPreference(getString(R.string.key_variablenames));
		variablearrayPref = (CheckBoxPreference) findPreference(getString(R.string.key_variablearray));
		filterManagerText = new FilterManager(this,R.string.key_filterText,R.string.key_btn_filtertext_add,R.string.key_btn_filtertext_remove,R.string.key_filterTextRegex,R.string.key_filterText_activegroup,0);
		filterManagerUrl = new FilterManager(this,R.string.key_filterUrl,R.string.key_btn_filterurl_add,R.string.key_btn_filterurl_remove,R.string.key_filterUrlRegex,R.string.key_filterUrl_activegroup,0);
		filterManagerTitle = new FilterManager(this,R.string.key_filtertitle,R.string.key_btn_filtertitle_add,R.string.key_btn_filtertitle_remove,R.string.key_filtertitleregex,R.string.key_filtertitle_activegroup,0);
	}

	/**
	 * Variables are listed in this order: regex group names from the text filter, then the names
	 * from the variable-name list together with the array flag, then DeviceApp's variables.
	 */
	protected void fillManualVarNames(IntentReceivedPush taskerIntent, ArrayList<TaskerVariableClass> list) {
		fillRegexGroupNames(taskerIntent.getFilterTextRegex(), taskerIntent.getFilterText(), list);
		PreferenceActivitySingle.fillVarNamesFromNamesAndValues(list, taskerIntent.getVariableNameList(), taskerIntent.getVariableArray());
		addVars(DeviceApp.class,list);
	}

	@Override
	protected boolean isResultValid(IntentReceivedPush taskerIntent) {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.xml.config_push_received;
	}
}

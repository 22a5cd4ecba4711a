/*
 * Common base for the dynamic config activities here. It sets the variable prefix to "join" and
 * isLite to false, and returns LicenseUtils.isFullUnlocked from isLiteNoTrial. Subclasses supply
 * the intent type, how to create it, and the validity check.
 */
package com.fenvolia.join.tasker.activity;

import android.os.Bundle;

import com.fenvolia.common.billing.LicenseUtils;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class ActivityConfigDynamicBase<TIntent extends IntentTaskerActionPluginDynamic<TInput>, TInput extends TaskerDynamicInput> extends ActivityConfigDynamic<TIntent, TInput>{
	@Override
	protected boolean isLite() {
		return false;
	}

	@Override
	protected boolean isLiteNoTrial() {
		return LicenseUtils.isFullUnlocked();
	}

	@Override
	protected String getVarNamePrefix() {
		return "join";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

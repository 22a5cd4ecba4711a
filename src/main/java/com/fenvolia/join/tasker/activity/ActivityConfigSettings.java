/*
 * Configuration screen for the settings action, pairing IntentSettings with InputSettings on top
 * of ActivityConfigDynamicBase. isResultValid always returns true, so any combination of inputs
 * can be saved. The onCreate and fillManualVarNames overrides only delegate to the base class.
 */
package com.fenvolia.join.tasker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.join.tasker.intent.IntentSettings;
import com.fenvolia.join.tasker.settings.InputSettings;

import java.util.ArrayList;

public class ActivityConfigSettings extends ActivityConfigDynamicBase<IntentSettings, InputSettings> {
	@Override
	protected boolean isResultValid(IntentSettings taskerIntent) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void fillManualVarNames(IntentSettings taskerIntent, ArrayList<TaskerVariableClass> list) {
		super.fillManualVarNames(taskerIntent, list);
	}

	@Override
	protected IntentSettings instantiateTaskerIntent() {
		return new IntentSettings(this);
	}

	@Override
	protected IntentSettings instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentSettings(this, taskerIntent);
	}
}

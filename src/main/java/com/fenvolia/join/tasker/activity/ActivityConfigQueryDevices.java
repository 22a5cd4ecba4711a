/*
 * Configuration screen for the query-devices action, pairing IntentQueryDevices with
 * InputQueryDevices. isResultValid always returns true, so any setup can be saved.
 * isVariablesMultiple reports the variables as multiple, and DeviceApp is named as the
 * getLastUpdateClass.
 */
package com.fenvolia.join.tasker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.tasker.intent.IntentQueryDevices;
import com.fenvolia.join.tasker.querydevices.InputQueryDevices;

import java.util.ArrayList;

public class ActivityConfigQueryDevices extends ActivityConfigDynamicBase<IntentQueryDevices, InputQueryDevices> {
	@Override
	protected Class<?> getLastUpdateClass() {
		// DeviceApp is also the class whose variables ActivityConfigReceivedPush adds through
		// addVars.
		return DeviceApp.class;
	}

	@Override
	protected boolean isResultValid(IntentQueryDevices taskerIntent) {
		return true;
	}

	@Override
	protected boolean isVariablesMultiple() {
		return true;
	}

	@Override
	protected IntentQueryDevices instantiateTaskerIntent() {
		return new IntentQueryDevices(this);
	}

	@Override
	protected IntentQueryDevices instantiateTaskerIntent(Intent intent) {
		return new IntentQueryDevices(this,intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void fillManualVarNames(IntentQueryDevices taskerIntent, ArrayList<TaskerVariableClass> list) {
		super.fillManualVarNames(taskerIntent, list);
	}
}

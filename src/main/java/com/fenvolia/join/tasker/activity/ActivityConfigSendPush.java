/*
 * Configuration screen for the send-push action, pairing IntentSendPush with InputSendPush.
 * isResultValid requires a target: chosen push devices, a device id or name in the advanced
 * settings, or the clipboard-bubble option. fillManualVarNames adds output variables only for
 * options the user enabled: SMS result, location, request id, screenshot and screen capture.
 */
package com.fenvolia.join.tasker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.join.R;
import com.fenvolia.join.tasker.ConstantsJoinTasker;
import com.fenvolia.join.tasker.intent.IntentSendPush;
import com.fenvolia.join.tasker.receivedpush.PushTasker;
import com.fenvolia.join.tasker.sendpush.InputSendPush;
import com.fenvolia.join.tasker.sendpush.InputSendPushSms;
import com.fenvolia.join.tasker.sendpush.OutputSendPush;

import java.util.ArrayList;

public class ActivityConfigSendPush extends ActivityConfigDynamicBase<IntentSendPush, InputSendPush> {
	
	@Override
	protected Class<?> getLastUpdateClass() {
		return OutputSendPush.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected IntentSendPush instantiateTaskerIntent(Intent taskerIntent) {
		return new IntentSendPush(this, taskerIntent);
	}

	@Override
	protected IntentSendPush instantiateTaskerIntent() {
		return new IntentSendPush(this);
	}
	
	@Override
	protected boolean isResultValid(IntentSendPush taskerIntent) {
		InputSendPush input = taskerIntent.getInput(false);
		// Any one of the four checks is enough; a setup with only a device name in the advanced
		// settings is valid, while one where all four are null or false is rejected.
		return input.getPushDevices()!=null||input.getAdvancedSettings().getDeviceId()!=null||input.getAdvancedSettings().getDeviceName()!=null||Util.isTrue(input.getClipboardBubble());
	}

	@Override
	protected void fillManualVarNames(IntentSendPush taskerIntent, ArrayList<TaskerVariableClass> list) {
		super.fillManualVarNames(taskerIntent, list);
		InputSendPush input = taskerIntent.getInput(false);
		InputSendPushSms smsSettings = input.getSmsSettings();
		// SMS result variables appear only when both number and text are set; a number alone adds
		// nothing.
		if(smsSettings.getSmsnumber()!=null&&smsSettings.getSmstext()!=null){
			list.add(new TaskerVariableClass(ConstantsJoinTasker.SMSRESULTSUCESS,getString(R.string.description_smsresultsucess),getString(R.string.description_smsresultsucesslong)));
			list.add(new TaskerVariableClass(ConstantsJoinTasker.SMSRESULTMESSAGE,getString(R.string.description_smsresultmessage),getString(R.string.description_smsresultmessagelong)));
		}

		// Latitude and longitude are always added as a pair.
		if(input.getLocation()){
			list.add(new TaskerVariableClass(ConstantsJoinTasker.LATITUDE,getString(R.string.description_sendpush_latitude),getString(R.string.description_sendpush_latitude_long)));
			list.add(new TaskerVariableClass(ConstantsJoinTasker.LONGITUDE,getString(R.string.description_sendpush_longitude),getString(R.string.description_sendpush_longitude_long)));
		}

		// Any non-null request id adds the variables defined for PushTasker through addVars.
		if(input.getAdvancedSettings().getRequestId()!=null){
			addVars(PushTasker.class,list);
		}
		if(input.getScreenshot()){
			list.add(new TaskerVariableClass(ConstantsJoinTasker.SCREENSHOTRESULTPATH,getString(R.string.description_sendpush_screenshot), getString(R.string.description_sendpush_screenshot_long)));
		}

		InputSendPush.ScreenCapture screenCaptureEnum = input.getScreenCaptureEnum();
		// Only ToggleAndWait adds the capture-path variable; null or any other ScreenCapture value
		// adds none.
		if(screenCaptureEnum!=null&&screenCaptureEnum== InputSendPush.ScreenCapture.ToggleAndWait)
			list.add(new TaskerVariableClass(ConstantsJoinTasker.SCREENCAPTURERESULTPATH, getString(R.string.description_sendpush_screencapture),getString(R.string.description_sendpush_screencapture_long)));
	}
}

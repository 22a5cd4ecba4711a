/*
 * An IntentService that handles each incoming intent on its worker thread. It reads a data string
 * and a data-type string from extras, logs both, and passes them to CommunicationDispatcher. The
 * callback it supplies parses JSON into a requested class with the shared Gson; a JSON syntax
 * error is logged and yields null.
 */
package com.fenvolia.autoapps.communiationservice;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.fenvolia.common.App;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.log.ActivityLogTabs;

import communication.CommunicationCallback;
import communication.CommunicationDispatcher;
import communication.CommunicationResult;

public class ServiceCommunicate extends IntentService {

	public ServiceCommunicate() {
		super("ServiceCommunicate");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		final String data = intent.getStringExtra("com.example.autoapps.EXTRA_DATA");
		final String dataType = intent.getStringExtra("com.example.autoapps.EXTRA_DATA_TYPE");
		
		// Both extras may be null, and the log message then shows the text "null".
		ActivityLogTabs.logInfoDefault("Received communication :" + dataType + ":" + data, "App-App Communication");

		CommunicationDispatcher.dispatch(dataType, data, new CommunicationCallback() {

			@Override
			public CommunicationResult fromJson(String json, Class class1) {
				try {
					// Only JsonSyntaxException is caught, so a class that is not a
					// CommunicationResult fails the cast with an uncaught ClassCastException.
					return (CommunicationResult) JsonUtils.getGson().fromJson(json, class1);
				}catch (JsonSyntaxException e) {
					ActivityLogTabs.logWithCategory(App.getInstance(), "Error processing communication: " + json, "Communication");
				}
				return null;
			}
		});

	}

}

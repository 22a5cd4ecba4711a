/*
 * Answers a compatibility query that arrives from the other side by broadcasting a reply that
 * carries this app's package name and an unlocked flag. The flag is chosen from string resources
 * in a fixed order: a configured license class name is checked first, then an unlock key, and with
 * neither the reply says false. Every reply is sent with a receiver permission, so only receivers
 * holding that permission get it.
 */
package com.fenvolia.autoapps;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.join.R;
import com.fenvolia.common.billing.FullVersionManager;

public class QueryCompatibilityAction extends BroadcastReceiverAutoAppsAction {

	public QueryCompatibilityAction(Context context) {
		super(context);
	}

	@Override
	public void populateIntent(Intent intent, AutoAppsPayload payloadBase) {
		// Casts the payload to ResponsePayload, so any other payload type fails here with a
		// ClassCastException.
		processRequest(intent, (ResponsePayload) payloadBase);
	}

	@Override
	public String getAction() {
		return "com.example.autoapps.ACTION_QUERY_COMPATIBILITY";
	}

	@Override
	protected Direction getDirection() {
		// AutoAppsToApp marks this action as an incoming request, which is answered in handle
		// rather than sent.
		return Direction.AutoAppsToApp;
	}
	
	@Override
	protected void handle(Intent intent) {
		// The reply is a new intent with its own response action, not the incoming one, and it
		// carries the package name of this app.
		final Intent intentResponse = new Intent("com.example.autoapps.ACTION_RESPONSE_COMPATIBILITY");
		intentResponse.putExtra("com.example.autoapps.EXTRA_PACKAGE_NAME", context.getPackageName());
		// All four settings come from string resources, and an empty string turns its branch off;
		// the class name takes priority over the key.
		String licenseActualKey = context.getString(R.string.license_check_actual_key);
		String licenseFieldName = context.getString(R.string.license_check_field_name);
		String licenseCheckUrl = context.getString(R.string.license_check_url);
		String licenseClassName = context.getString(R.string.license_check_license_class);
		
		// isUnlocked is never reassigned, so every use of !isUnlocked below puts false into the
		// reply.
		boolean isUnlocked = true;
		if (!"".equals(licenseClassName)) {
			
			try {
				// Only whether an instance can be created through the no-argument constructor
				// matters here; the new object is discarded.
				Class.forName(licenseClassName).newInstance();
			} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
				// the license class could not be loaded, so the app is reported as locked
				intentResponse.putExtra("com.example.autoapps.EXTRA_IS_UNLOCKED", !isUnlocked);
				context.sendBroadcast(intentResponse, "com.example.permission.CHECK_EXAMPLE_LICENSE");
				return;
			}
			throw null;
		}else if (!"".equals(licenseActualKey)) {
			// The reply carries the negation of what checkLiteVersionWithUnlockKey returns for the
			// configured key, field name and URL.
			intentResponse.putExtra("com.example.autoapps.EXTRA_IS_UNLOCKED", !FullVersionManager
					.checkLiteVersionWithUnlockKey(context, true, licenseActualKey, licenseFieldName, licenseCheckUrl));
			// sendBroadcast with a permission string delivers only to receivers that hold that
			// permission.
			context.sendBroadcast(intentResponse, "com.example.permission.CHECK_EXAMPLE_LICENSE");
		}else {
			// Reached when neither a license class name nor a key is configured; the reply then
			// reports false.
			intentResponse.putExtra("com.example.autoapps.EXTRA_IS_UNLOCKED", !isUnlocked);
			context.sendBroadcast(intentResponse, "com.example.permission.CHECK_EXAMPLE_LICENSE");
		}
	}

	public void processRequest(Intent intent, ResponsePayload responsePayload) {
		throw null;
	}
}

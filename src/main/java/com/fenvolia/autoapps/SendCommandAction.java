/*
 * Outgoing action (AppToAutoApps) that writes a CommandPayload's command string into the
 * send-command intent as an extra. It answers no incoming intents, so handle does nothing.
 */
package com.fenvolia.autoapps;

import android.content.Context;
import android.content.Intent;

public class SendCommandAction extends BroadcastReceiverAutoAppsAction {

	public SendCommandAction(Context context) {
		super(context);
	}

	@Override
	public void populateIntent(Intent intent, AutoAppsPayload payloadBase) {
		// Any payload other than a CommandPayload fails here with a ClassCastException.
		CommandPayload payload = (CommandPayload) payloadBase;
		putCommand(intent, payload);
	}

	@Override
	public String getAction() {
		return "com.example.autoapps.ACTION_SEND_COMMAND";
	}

	@Override
	protected Direction getDirection() {
		return Direction.AppToAutoApps;
	}
	
	@Override
	protected void handle(Intent intent) {
		
	}

	public void putCommand(Intent intent, CommandPayload payload) {
		intent.putExtra("com.example.autoapps.EXTRA_COMMAND", payload.command);
	}

}

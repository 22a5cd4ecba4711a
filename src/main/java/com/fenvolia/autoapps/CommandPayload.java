/*
 * Payload holding a single command string, which SendCommandAction copies into an intent extra.
 */
package com.fenvolia.autoapps;

public class CommandPayload extends AutoAppsPayload {
	public String command;

	public CommandPayload(String command) {
		this.command = command;
	}
}

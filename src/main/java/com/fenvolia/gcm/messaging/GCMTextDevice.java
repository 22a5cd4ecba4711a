/*
 * Handles an incoming text message by doing nothing in execute.
 */
package com.fenvolia.gcm.messaging;

public class GCMTextDevice extends GCMText{

	public GCMTextDevice(String String) {
		super(String);
	}

	@Override
	public void execute() {}

}

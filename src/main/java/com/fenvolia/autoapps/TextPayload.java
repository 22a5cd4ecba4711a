/*
 * Payload holding one text string, with no behaviour of its own.
 */
package com.fenvolia.autoapps;

public class TextPayload extends AutoAppsPayload {
	public String text;

	public TextPayload(String text) {
		this.text = text;
	}
}

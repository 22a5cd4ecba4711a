/*
 * Carries one AutoApp together with a flag telling whether it is unlocked, as an AutoAppsPayload
 * subtype.
 */
package com.fenvolia.autoapps;

public class AutoAppPayload extends AutoAppsPayload {
	public AutoApp autoApp;
	public boolean unlocked;

	public AutoAppPayload(AutoApp autoApp, boolean unlocked) {
		super();
		this.autoApp = autoApp;
		this.unlocked = unlocked;
	}
}

/*
 * Empty abstract payload subtype; QueryCompatibilityAction casts its payload to this type.
 */
package com.fenvolia.autoapps;

public abstract class ResponsePayload extends AutoAppsPayload {

}

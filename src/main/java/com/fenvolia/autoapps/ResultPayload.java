/*
 * Empty abstract payload subtype that adds no members of its own.
 */
package com.fenvolia.autoapps;

public abstract class ResultPayload extends AutoAppsPayload {

}

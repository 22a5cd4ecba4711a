/*
 * Empty abstract base type extended by several payload classes, such as CommandPayload,
 * TextPayload and ResponsePayload.
 */
package com.fenvolia.autoapps;

public abstract class AutoAppsPayload {

}

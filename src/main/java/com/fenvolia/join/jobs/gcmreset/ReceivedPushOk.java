/*
 * Event type with no fields; its class alone carries the signal.
 */
package com.fenvolia.join.jobs.gcmreset;

public class ReceivedPushOk {
}

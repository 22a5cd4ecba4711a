/*
 * Empty event posted after both GCM token requests complete without throwing.
 */
package com.fenvolia.join.jobs.gcmreset;

public class ResetGCMTokens {
}

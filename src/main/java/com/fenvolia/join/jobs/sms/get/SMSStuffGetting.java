/*
 * Empty marker event posted when a getter job is added to the queue.
 */
package com.fenvolia.join.jobs.sms.get;

public class SMSStuffGetting {
}

/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.fenvolia.join.sms;

public abstract class SMSBase {
}

/*
 * Empty abstract base type with no members of its own.
 */
package com.fenvolia.common8;

public abstract class NotificationStyleBase {
}

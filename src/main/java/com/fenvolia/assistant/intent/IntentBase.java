/*
 * Empty abstract base type that intent classes can extend; it declares no members.
 */
package com.fenvolia.assistant.intent;

public abstract class IntentBase {
}

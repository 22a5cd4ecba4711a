/*
 * Holds a static method that does nothing when called.
 */
package com.fenvolia.common8;

public abstract class NoOpHelper {
    public static void doNothing() {
    }
}

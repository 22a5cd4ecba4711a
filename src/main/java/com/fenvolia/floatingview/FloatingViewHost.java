/*
 * Declares an empty abstract type that has no members or behavior.
 */
package com.fenvolia.floatingview;

public abstract class FloatingViewHost {
}

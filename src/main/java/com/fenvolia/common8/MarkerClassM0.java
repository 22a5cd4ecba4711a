/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.fenvolia.common8;

public abstract class MarkerClassM0 {
}

/*
 * Empty abstract class with no fields, methods or behavior of its own.
 */
package com.fenvolia.common;

public abstract class MarkerBaseB {
}

/*
 * Empty abstract class that declares no fields, constructors or methods.
 */
package com.fenvolia.common;

public abstract class BaseMarker {
}

/*
 * Declares an abstract class with no members, usable only as a base type.
 */
package com.fenvolia.common;

public abstract class EmptyBaseB {}

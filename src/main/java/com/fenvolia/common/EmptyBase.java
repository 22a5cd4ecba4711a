/*
 * Empty abstract class with no members.
 */
package com.fenvolia.common;

public abstract class EmptyBase {
}

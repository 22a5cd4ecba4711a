/*
 * Holds two compile-time integer constants and no other members.
 */
package com.fenvolia.common;

public abstract class LayoutIds {
   public static final int layoutIdA = 2130903069;
   public static final int layoutIdB = 2130903070;
}

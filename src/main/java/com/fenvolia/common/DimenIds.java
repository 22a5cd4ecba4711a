/*
 * Holds one compile-time integer constant and no other members.
 */
package com.fenvolia.common;

public abstract class DimenIds {
   public static final int dimenId = 2131165445;
}

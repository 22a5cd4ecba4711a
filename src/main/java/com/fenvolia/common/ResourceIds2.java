/*
 * Holds one int constant for other code to reference by name.
 */
package com.fenvolia.common;

public abstract class ResourceIds2 {
    public static final int resourceId = 2131951619;
}

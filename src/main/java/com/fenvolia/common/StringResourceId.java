package com.fenvolia.common;

/**
 * This id is valid only while it equals the generated id.
 */
public abstract class StringResourceId {
    public static final int id = 2131689480;
}

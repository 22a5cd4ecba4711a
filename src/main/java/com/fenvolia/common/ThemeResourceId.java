package com.fenvolia.common;

public abstract class ThemeResourceId {
    /**
     * This id is valid only while it equals the generated id.
     */
    public static final int id = 2131821072;
}

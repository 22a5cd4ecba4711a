package com.fenvolia.join;

public abstract class Constants {
    /**
     * Debug builds talk to the development server and send request bodies without compression.
     */
    public static final boolean DEBUG = false;

    /**
     * This is a boxed Boolean fixed to false, not a primitive.
     */
    public static final Boolean disabled = false;
}

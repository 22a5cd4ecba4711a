package com.fenvolia.join;

public abstract class Constants {
    /**
     * This is a boxed Boolean fixed to false, not a primitive.
     */
    public static final Boolean disabled = false;
}

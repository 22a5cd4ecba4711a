package com.fenvolia.common;

/**
 * These ids are valid only while they equal the generated ids of this build.
 */
public abstract class ResourceIds {
    public static final int firstResourceId = 2131558402;
    public static final int secondResourceId = 2131558409;
    public static final int thirdResourceId = 2131558410;
}

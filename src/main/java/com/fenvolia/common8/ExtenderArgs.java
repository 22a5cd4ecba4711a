/*
 * Base for argument objects, each producing the NotificationExtender for a given NotificationInfo.
 */
package com.fenvolia.common8;

public abstract class ExtenderArgs {
    private final String className = getClass().getName();

    public abstract NotificationExtender getExtender(NotificationInfo notificationInfo);
}

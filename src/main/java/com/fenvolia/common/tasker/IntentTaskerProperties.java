package com.fenvolia.common.tasker;

/**
 * Properties a plug-in hands out (getProperties) that add variables of their own.
 */
public interface IntentTaskerProperties {
}

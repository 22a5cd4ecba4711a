package com.fenvolia.log;

/**
 * Posted on the event bus when loading the stored logs was queued.
 */
public class LogsLoadingEvent {
}

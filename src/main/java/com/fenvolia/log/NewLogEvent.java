package com.fenvolia.log;

/**
 * Posted on the event bus after a log entry was stored.
 */
public class NewLogEvent {
}

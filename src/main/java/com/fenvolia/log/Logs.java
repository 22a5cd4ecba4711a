package com.fenvolia.log;

import java.util.ArrayList;

/**
 * Log entries in the order they were read, newest first.
 */
public class Logs extends ArrayList<LogEntry> {
}

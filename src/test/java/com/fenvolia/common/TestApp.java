package com.fenvolia.common;

import jobs.SchedulerApplication;

/**
 * The app's base application for tests of the shared code (the app's own Application class is not in the build yet).
 */
public class TestApp extends SchedulerApplication {
}
